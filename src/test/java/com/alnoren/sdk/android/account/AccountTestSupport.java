package com.alnoren.sdk.android.account;

import java.lang.reflect.Field;

import com.alnoren.sdk.android.account.model.RegistInfo;

import org.robolectric.RuntimeEnvironment;

import accountservice.AccountServer;

/** Starts the account service stand-in for a test and clears the SDK's singletons. */
public final class AccountTestSupport {

	public static final String THIRD_PARTY_PASSWORD = "<third-party-password>";

	private AccountTestSupport() {
	}

	/** A fresh server on a free loopback port, which account.server.url points at. */
	public static AccountServer startServer(String appKey, String appSecret) throws Exception {
		AccountServer server = new AccountServer(0, appKey, appSecret, THIRD_PARTY_PASSWORD);
		System.setProperty("account.server.url", "http://127.0.0.1:" + server.getPort() + "/AccountService");
		return server;
	}

	/** The singletons outlive one test's application under Robolectric. */
	public static void clearSingletons() throws Exception {
		clear(AccountOauthManager.class, "instance");
		clear(AppSharedPreferences.class, "instance");
	}

	public static void clear(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	static AccountOauthManager manager(String appKey, String appSecret) {
		return AccountOauthManager.getInstance(RuntimeEnvironment.getApplication(),
				System.getProperty("account.server.url"), appKey, appSecret);
	}

	public static RegistInfo info(String account, String password, String mobile, String vcode) {
		RegistInfo info = new RegistInfo();
		info.setAccount(account);
		info.setPassword(password);
		info.setMobile(mobile);
		info.setVcode(vcode);
		return info;
	}
}
