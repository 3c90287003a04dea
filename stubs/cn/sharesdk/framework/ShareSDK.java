/*
 * Stand-in for the ShareSDK social sign-in and share SDK (cn.sharesdk.framework.ShareSDK), which
 * no registry here serves: one Platform is kept per name.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

	private static final Map<String, Platform> sPlatforms = new HashMap<String, Platform>();

	public static synchronized Platform getPlatform(String name) {
		Platform platform = sPlatforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			sPlatforms.put(name, platform);
		}
		return platform;
	}
}
