/*
 * Eagerly created singleton whose getters return fixed app key and secret constants. It holds no
 * other state.
 */
package com.alnoren.step.bird;

/**
 * 本应用在账户服务的凭据
 */
public class BirdAccountManager {

	private static final String APP_KEY = "step-bird";

	private static final String APP_SECRET = "step-bird-secret";

	private static final BirdAccountManager instance = new BirdAccountManager();

	public static BirdAccountManager getInstance() {
		return instance;
	}

	public String getAppKey() {
		return APP_KEY;
	}

	public String getAppSecret() {
		return APP_SECRET;
	}
}
