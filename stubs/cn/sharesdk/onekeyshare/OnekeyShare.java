/*
 * Stand-in for the ShareSDK social sign-in and share SDK's one-key share sheet
 * (cn.sharesdk.onekeyshare), which no registry here serves. It has no sheet to pick from: it
 * shares to WeChat, the one entry of the app's share panel that shares. The share is sent as the
 * user signed in on that platform: with nobody signed in it is cancelled, with nothing to send it
 * fails, else it completes.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	private static final String PLATFORM = "Wechat";

	private final Platform.ShareParams mParams = new Platform.ShareParams();

	private ShareContentCustomizeCallback mCustomizeCallback;

	private PlatformActionListener mCallback;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		mParams.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		mParams.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		mParams.setText(text);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		mCustomizeCallback = callback;
	}

	public void setCallback(PlatformActionListener callback) {
		mCallback = callback;
	}

	public void show(Context context) {
		Platform platform = ShareSDK.getPlatform(PLATFORM);
		if (mCustomizeCallback != null) {
			mCustomizeCallback.onShare(platform, mParams);
		}
		if (platform.getDb().getUserId() == null) {
			mCallback.onCancel(platform, Platform.ACTION_SHARE);
		} else if (isEmpty(mParams.getText()) && isEmpty(mParams.getTitle()) && isEmpty(mParams.getImagePath())) {
			mCallback.onError(platform, Platform.ACTION_SHARE, new IllegalArgumentException("nothing to share"));
		} else {
			HashMap<String, Object> res = new HashMap<String, Object>();
			res.put("text", mParams.getText());
			res.put("title", mParams.getTitle());
			res.put("url", mParams.getTitleUrl());
			mCallback.onComplete(platform, Platform.ACTION_SHARE, res);
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
