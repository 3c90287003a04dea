/*
 * Hosts a full-screen WebView that loads the bundled index.html with JavaScript and JsBridge
 * enabled, and listens for ShareSdkHelper logins. Login results pass from onLogin through
 * disposeAuthLoginValid into the account helper; cancellation goes to cancelLogin, and errors
 * become toasts.
 */
package com.alnoren.step.bird;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Toast;

import com.alnoren.sdk.android.account.AccountContants;
import com.alnoren.sdk.android.account.ThirdPartySupport;
import com.alnoren.step.bird.sharesdk.OnLoginListener;
import com.alnoren.step.bird.sharesdk.ShareSdkHelper;
import com.alnoren.step.bird.sharesdk.UserInfo;

import java.util.HashMap;

import cn.sharesdk.tencent.qq.QQ;

public class MainActivity extends Activity implements OnLoginListener {

	private WebView mWebView;

	private BirdAccountActivityHelper mAccountHelper;

	private ShareSdkHelper mShareSdkHelper;

	/**
	 * Bound to the main looper, so toasts show on the UI thread whichever thread sends. Message 13
	 * needs a String in obj; other unlisted codes are ignored.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7:
				showToast(getString(R.string.request_success));
				break;
			case 13:
				showToast((String) msg.obj);
				break;
			case 4:
				showToast(getString(R.string.cancel_login));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		setContentView(mWebView);
		// Attaching before loadUrl registers the interface in time for index.html's script.
		JsBridge.getInstance().attach(this, mWebView);
		mWebView.loadUrl("file:///android_asset/index.html");

		mAccountHelper = new BirdAccountActivityHelper(mHandler, this);
		mShareSdkHelper = ShareSdkHelper.Companion.getInstance();
		// Reuses the existing helper, or else builds one on the application context. The listener
		// is set in both cases.
		if (mShareSdkHelper == null) {
			mShareSdkHelper = new ShareSdkHelper(getApplicationContext());
		}
		mShareSdkHelper.setMLoginListener(this);
	}

	public BirdAccountActivityHelper getAccountHelper() {
		return mAccountHelper;
	}

	@Override
	public boolean onLogin(String platform, HashMap<String, Object> res) {
		// Assumes a UserInfo stored under the platform name. Another type throws
		// ClassCastException, and a missing entry fails in disposeAuthLoginValid.
		disposeAuthLoginValid(platform, (UserInfo) res.get(platform));
		return true;
	}

	@Override
	public void disposeAuthLoginValid(String plat, UserInfo info) {
		int gender;
		switch (info.getUserGender()) {
		case MALE:
			gender = AccountContants.AccountGender.MALE;
			break;
		case FEMALE:
			gender = AccountContants.AccountGender.FEMALE;
			break;
		default:
			gender = AccountContants.AccountGender.SECRET;
			break;
		}
		// Only QQ.NAME maps to QQ; any other platform name maps to WECHAT.
		ThirdPartySupport platform = QQ.NAME.equals(plat) ? ThirdPartySupport.QQ : ThirdPartySupport.WECHAT;
		mAccountHelper.thirdPartyLogin(info.getUserId(), info.getUserName(), info.getUserIcon(), gender, platform);
	}

	@Override
	public void onCancel() {
		mAccountHelper.cancelLogin();
	}

	@Override
	public void onError(Throwable throwable, String errMsg) {
		showToast(errMsg);
	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
