/*
 * Runs account operations for the main activity off the UI thread and reports each outcome through
 * a Handler. Each request method starts a new Thread that calls the AccountOauthManager
 * synchronously, wraps the result with a BirdRequestType and passes it to doAccountResponse with
 * an integer request tag. Success posts a message with what=7 and failure one with what=13, and
 * both carry the tag in arg2. A successful login also updates or clears the avatar cached in the
 * "birddata" preferences, and cancelLogin clears those preferences and posts what=4.
 */
package com.alnoren.step.bird;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.alnoren.sdk.android.account.AccountContants;
import com.alnoren.sdk.android.account.AccountOauthManager;
import com.alnoren.sdk.android.account.AccountOauthResponse;
import com.alnoren.sdk.android.account.Exception.AccountError;
import com.alnoren.sdk.android.account.ThirdPartySupport;
import com.alnoren.sdk.android.account.model.LananAccount;
import com.alnoren.sdk.android.account.model.RegistInfo;

public class BirdAccountActivityHelper {

	private AccountOauthManager mAccountOauthManager;// 账户授权管理

	private Handler mHandler;

	private final MainActivity mAccountActivity;

	/**
	 * Installed on the manager in the constructor. It delegates to getErrorAlertMessage, so a code
	 * without a case there yields an empty string.
	 */
	private AccountOauthManager.AccountExceptionListener mExceptionListener = new AccountOauthManager.AccountExceptionListener() {

		@Override
		public String getErrorMessage(int errCode) {
			return getErrorAlertMessage(errCode);
		}
	};

	public BirdAccountActivityHelper(Handler handler, MainActivity activity) {
		mHandler = handler;
		mAccountActivity = activity;
		String appKey = BirdAccountManager.getInstance().getAppKey();
		String appSecret = BirdAccountManager.getInstance().getAppSecret();
		// The server URL comes from the account.server.url system property and falls back to the
		// built-in address when that property is unset.
		mAccountOauthManager = AccountOauthManager.getInstance(activity, System.getProperty("account.server.url", "https://member.sample.example/AccountService"),
				appKey, appSecret);
		mAccountOauthManager.setAccountExceptionListener(mExceptionListener);
	}

	/**
	 * Runs two requests in sequence on one worker thread. First a third-party login; only if it
	 * succeeds, an ordinary login with the returned account name and a fixed password. A failed
	 * first request is reported directly. Either way the result carries tag 3 and the platform
	 * avatar.
	 */
	public void thirdPartyLogin(final String openId, final String nickName, final String avatar, final int gender,
			final ThirdPartySupport platform) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				AccountOauthResponse response = mAccountOauthManager.thirdPartyLogin(openId, nickName, avatar, gender,
						platform);
				if (response.getCode() == AccountContants.ResponseCode.REQUEST_SUCCESS) {
					// The cast relies on a successful third-party login returning a LananAccount
					// as its data.
					final String account = ((LananAccount) response.getData()).getAccount();
					String password = "<third-party-password>";

					// Reassigning response means that, once the first step succeeds, the outcome
					// reported below is that of this second login.
					response = mAccountOauthManager.requestOauthLogin(account, password);
				}
				// Passing the avatar lets doLoginSuccess store it for this login.
				doAccountResponse(initRequestResponse(BirdRequestType.REQUEST_OAUTH_LOGIN, response), avatar, 3);
			}
		}).start();

	}

	/**
	 * Tag 1. Its empty avatar makes doLoginSuccess remove any cached avatar on success.
	 */
	public void userLogin(final String account, final String password) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				AccountOauthResponse response = mAccountOauthManager.requestOauthLogin(account, password);
				doAccountResponse(initRequestResponse(BirdRequestType.REQUEST_OAUTH_LOGIN, response), "", 1);
			}
		}).start();
	}

	//修改性别
	public void requestModifyGender(final String gender) {
		// Tag 13 identifies this request in arg2 of the handler message.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AccountOauthResponse response = mAccountOauthManager.requestModifyGender(gender);
				doAccountResponse(initRequestResponse(BirdRequestType.REQUEST_OAUTH_LOGIN, response), "", 13);
			}
		}).start();
	}

	//修改生日

	public void requestModifyBirthday(final String birthday) {
		// Tag 14.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AccountOauthResponse response = mAccountOauthManager.requestModifyBirthday(birthday);
				doAccountResponse(initRequestResponse(BirdRequestType.REQUEST_OAUTH_LOGIN, response), "", 14);
			}
		}).start();
	}
	/**
	 * Tag 15.
	 */
	public void requestModifyDetailInfo(final LananAccount account) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				AccountOauthResponse response = mAccountOauthManager.requestModifyDetailInfo(account);
				doAccountResponse(initRequestResponse(BirdRequestType.REQUEST_OAUTH_LOGIN, response), "", 15);
			}
		}).start();
	}

	/**
	 * Verification code for registration, tag 4.
	 */
	public void sendVcode(final String mobile) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				AccountOauthResponse response = mAccountOauthManager.getSmsVcodeForRegistAccount(mobile);
				doAccountResponse(initRequestResponse(BirdRequestType.REQUEST_SEND_VCODE, response), "", 4);
			}
		}).start();
	}
	
	/**
	 * Code for password retrieval, tag 8. sendVcodeforreg uses tag 8 as well, so arg2 alone does
	 * not tell the two requests apart.
	 */
	public void sendVcode2(final String mobile, final String account) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				AccountOauthResponse response = mAccountOauthManager.getSmsVcodeForRetrievePassword(mobile, account);
				doAccountResponse(initRequestResponse(BirdRequestType.REQUEST_SEND_VCODE, response), "", 8);
			}
		}).start();
	}

	public void sendVcodeforreg(final String mobile, final String account) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				AccountOauthResponse response = mAccountOauthManager.sendVcodeforreg(mobile, account);
				doAccountResponse(initRequestResponse(BirdRequestType.REQUEST_SEND_VCODE, response), "", 8);
			}
		}).start();
	}
	/**
	 * Tag 10. On success the handler receives the response data as message.obj.
	 */
	public void requestAccountDetailInfo( ) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				AccountOauthResponse response = mAccountOauthManager.requestAccountDetailInfo();
				doAccountResponse(initRequestResponse(BirdRequestType.REQUEST_SEND_VCODE, response), "", 10);
			}
		}).start();
	}

	/**
	 * Tag 6. As with account login, a successful guest login without an avatar clears the cached
	 * avatar.
	 */
	public void requestOauthGuestLogin() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				AccountOauthResponse response = mAccountOauthManager.requestOauthGuestLogin();
				doAccountResponse(initRequestResponse(BirdRequestType.REQUEST_GUEST_LOGIN, response), "", 6);
			}
		}).start();
	}

	/**
	 * Runs on the caller's thread, unlike the other requests, and leaves the birddata preferences
	 * untouched.
	 */
	public void logout() {

		mAccountOauthManager.logout();
	}

	/**
	 * Tag 11.
	 */
	public void bindMobileToAccount(final String moblide, final String vcode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				AccountOauthResponse response = mAccountOauthManager.bindMobileToAccount(moblide, vcode);
				doAccountResponse(initRequestResponse(BirdRequestType.REQUEST_GUEST_LOGIN, response), "", 11);
			}
		}).start();
	}

	/**
	 * Tag 12.
	 */
	public void unbindMobileFromAccount(final String moblide, final String vcode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				AccountOauthResponse response = mAccountOauthManager.unbindMobileFromAccount(moblide, vcode);
				doAccountResponse(initRequestResponse(BirdRequestType.REQUEST_GUEST_LOGIN, response), "", 12);
			}
		}).start();
	}

	/**
	 * Tag 2.
	 */
	public void regist(final RegistInfo info) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				AccountOauthResponse response = mAccountOauthManager.registAccount(info);
				doAccountResponse(initRequestResponse(BirdRequestType.REQUEST_SEND_VCODE, response), "", 2);
			}
		}).start();
	}

	/**
	 * Password reset described by a RegistInfo, tag 5.
	 */
	public void updatePwd(final RegistInfo info) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				AccountOauthResponse response = mAccountOauthManager.requestRetrievePassword(info);
				doAccountResponse(initRequestResponse(BirdRequestType.REQUEST_SEND_VCODE, response), "", 5);
			}
		}).start();
	}

	/**
	 * Overload that changes a known password, tag 9.
	 */
	public void updatePwd(final String oldpwd, final String newpwd) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				AccountOauthResponse response = mAccountOauthManager.requestModifyAccountPassword(oldpwd, newpwd);
				doAccountResponse(initRequestResponse(BirdRequestType.REQUEST_SEND_VCODE, response), "", 9);
			}
		}).start();
	}

	/**
	 * Runs on the caller's thread and does not call the manager's logout. It wipes every birddata
	 * entry, including the cached avatar, with a blocking commit before posting what=4.
	 */
	public void cancelLogin() {
		SharedPreferences sharedPreferences = mAccountActivity.getSharedPreferences("birddata",
				Context.MODE_PRIVATE); // 私有数据

		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器

		editor.clear();

		editor.commit();

		Message message = new Message();
		message.what = 4;
		mHandler.sendMessage(message);
	}

	// 回调
	private void doAccountResponse(BirdRequestResponse response, String avatar, int requesttype) {
		// Only REQUEST_SUCCESS counts as success; every other code takes the error path.
		if (response.getCode() == AccountContants.ResponseCode.REQUEST_SUCCESS) {
			doLoginSuccess(response.getData(), response.getCode(), avatar, requesttype);
		} else {
			doRequestError(response, requesttype);
		}
	}

	private void doLoginSuccess(Object data, int code, String avatar, int requesttype) {
		SharedPreferences sharedPreferences = mAccountActivity.getSharedPreferences("birddata",
				Context.MODE_PRIVATE); // 私有数据

		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器

		// A non-empty avatar always wins. For example, a third-party login (tag 3) with an avatar
		// stores it, tag 1 or 6 with "" removes it, and every other tag with "" leaves the stored
		// value alone.
		if (avatar != null && !avatar.equals("")) {
			editor.putString("avatar", avatar);
		} else if (requesttype == 1 || requesttype == 6) {// 只有帐号和游客登录清除头像
			editor.remove("avatar");
		}

		// apply writes to disk asynchronously, but the in-memory preferences are already updated
		// when the handler reads them.
		editor.apply();

		Message message = new Message();
		// what=7 marks success: arg1 holds the response code, arg2 the request tag and obj the raw
		// response data.
		message.what = 7;
		message.obj = data;
		message.arg1 = code;
		message.arg2 = requesttype;
		mHandler.sendMessage(message);
	}

	private void doRequestError(BirdRequestResponse response, int requesttype) {
		// The error data is sent as its toString, or as an empty string when there is none, so obj
		// is never null on this path.
		String src = "";
		if (response.getData() != null) {
			src = response.getData().toString();
		}

		Message message = new Message();
		// what=13 marks failure; arg1 carries the failing response code.
		message.what = 13;
		message.obj = src;
		message.arg1 = response.getCode();
		message.arg2 = requesttype;
		mHandler.sendMessage(message);
	}

	private BirdRequestResponse initRequestResponse(BirdRequestType type, AccountOauthResponse response) {
		return new BirdRequestResponse(type, response);
	}

	/**
	 * Codes without a case, such as 15 and 16, return an empty string. Codes 6, 9, 11, 12 and 13
	 * share one network message, while 10 and 14 share another.
	 */
	private String getErrorAlertMessage(int errCode) {
		String message = "";
		switch (errCode) {
		case AccountError.UNKNOWN_ERROR:// 未知错误
			message = mAccountActivity.getString(R.string.unknown_error);
			break;
		case AccountError.INVALID_GRANT:// 无效授权
			message = mAccountActivity.getString(R.string.account_account_or_password_incorrect);
			break;
		case AccountError.UNAUTHORIZED_ERROR:// 未授权错误
			message = mAccountActivity.getString(R.string.login_failed);
			break;
		case AccountError.INVALID_CLIENT:// 没有找到注册的app
			message = mAccountActivity.getString(R.string.application_unregisted);
			break;
		case AccountError.CANCEL_LOGIN:
			message = mAccountActivity.getString(R.string.cancel_login);
			break;
		case AccountError.NO_NETWORK_ERROR:
		case AccountError.NETWORK_IO_ERROR:
		case AccountError.NETWORK_ILLEGAL_ERROR:
		case AccountError.NETWORK_PROTOCOL_ERROR:
		case AccountError.NETWORK_ENCODING_ERROR:
			message = mAccountActivity.getString(R.string.account_no_network_login);
			break;
		case AccountError.RESPONSE_PARSE_ERROR:
			message = mAccountActivity.getString(R.string.response_parse_error);
			break;
		case AccountError.REQUEST_URL_EMPTY_ERROR:
			message = mAccountActivity.getString(R.string.request_empty_error);
			break;
		case AccountError.NETWORK_UNKNOWN_ERROR:
		case AccountError.NETWORK_CONNECT_ERROR:
			message = mAccountActivity.getString(R.string.account_network_unkown_error);
			break;
		case AccountError.NOT_LOGIN_ERROR:// 尚未登陆
			message = mAccountActivity.getString(R.string.not_login_error);
			break;
		case AccountError.RESPONSE_CONVERT_ERROR:// 转换出错
			message = mAccountActivity.getString(R.string.response_convert_error);
			break;
		}
		return message;
	}
}
