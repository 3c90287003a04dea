/*
 * Stand-in for the ShareSDK social sign-in and share SDK's MobSDK (com.mob), which no registry
 * here serves: the stand-in platforms need no start-up, so init has nothing to do.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

	public static void init(Context context) {
	}
}
