/*
 * Stand-in for the ShareSDK social sign-in and share SDK's MobSDK (com.mob), which no registry
 * here serves: it keeps the application context the SDK is started with.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

	private static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}
}
