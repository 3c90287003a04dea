/*
 * Stand-in for the ShareSDK social sign-in and share SDK (cn.sharesdk.onekeyshare), which no
 * registry here serves: lets the caller change what goes to one platform.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
