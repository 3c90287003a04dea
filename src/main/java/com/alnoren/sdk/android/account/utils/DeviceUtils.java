/*
 * Returns a device id, preferring ANDROID_ID and falling back to a random hex string. That string
 * is cached in a static field for the life of the process.
 */
package com.alnoren.sdk.android.account.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtils {

	private static String sDeviceId;

	/**
	 * 获取设备ID：ANDROID_ID，为空时生成一个
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.equals("")) {
			id = getDeviceValidId();
		}
		sDeviceId = id;
		return id;
	}

	/**
	 * 获取已知的设备ID，从不为空
	 */
	public static String getDeviceValidId() {
		if (sDeviceId == null || sDeviceId.equals("")) {
			// A UUID's 36 characters minus four hyphens give 32 hex characters.
			sDeviceId = UUID.randomUUID().toString().replace("-", "");
		}
		return sDeviceId;
	}
}
