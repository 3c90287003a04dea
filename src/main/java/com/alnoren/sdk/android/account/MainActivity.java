/*
 * Sample activity that creates the account manager singleton in onCreate, taking the service base
 * URL from the account.server.url system property and falling back to a built-in default.
 */
package com.alnoren.sdk.android.account;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity{
	private AccountOauthManager mAccountOauthManager;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mAccountOauthManager = AccountOauthManager.getInstance(this, System.getProperty("account.server.url", "http://192.168.0.102:8080/AccountService"), "YOUR_APP_KEY", "YOUR_APP_SECRET");
	}
	
	private void doTest() {
		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
	}
	
}
