/*
 * Persists the account session in one Android SharedPreferences file named by the app id plus a
 * fixed suffix. Each typed getter supplies a default when the key is missing ("", false or 0), and
 * each setter commits its single value synchronously. The access token is stored as five separate
 * entries and rebuilt into an AccessToken through a string map.
 */
package com.alnoren.sdk.android.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnoren.sdk.android.account.model.AccessToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Package-private, so only classes in this package, such as AccountOauthManager, can use it.
 */
class AppSharedPreferences {
	private static final String PREFERENCES_NAME = "_account_prefs";
	/**
	 * The first appId given to getInstance fixes the file; later calls with another appId still
	 * get that same file.
	 */
	private static AppSharedPreferences instance;
	private final SharedPreferences mPreferences;

	/**
	 * These key strings are what is on disk; renaming one makes values saved under the old key
	 * unreadable.
	 */
	private static final String LOGIN_FLAG = "acct_login_flag";
	private static final String ACCOUNT_OPENID_FLAG = "acct_account_openid_flag";
    private static final String ACCOUNT_NAME_FLAG = "acct_account_name_flag";
    private static final String ACCOUNT_PASSWORD_FLAG = "acct_account_password_flag";
    private static final String ACCOUNT_NICK_NAME_FLAG = "acct_accout_nickname_flag";
	private static final String DEVICE_ID_FLAG = "acct_device_id_flag";
	private static final String GUEST_ACCOUNT_PASSWORD_FLAG = "acct_guest_account_password_flag";
	private static final String GUEST_ACCOUNT_REGISTED_FLAG = "acct_guest_account_registed_flag";


    private static final String ACCESS_TOKEN_FLAG = "acct_access_flag";
    private static final String EXPIRESIN_FLAG = "acct_expiresin_flag";
    private static final String REFRESH_TOKEN_FLAG = "acct_refresh_flag";
    private static final String SCOPE_FLAG = "acct_scope_flag";
    private static final String TOKEN_TYPE_FLAG = "acct_token_type_flag";

	protected AppSharedPreferences(Context c, String appId) {
		// Example: appId "demo" gives the file name "demo_account_prefs".
		mPreferences = c.getSharedPreferences(appId + PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
	
	public static AppSharedPreferences getInstance(Context c, String appId) {
		if (instance == null) {
			instance = new AppSharedPreferences(c, appId);
		}
		return instance;
	}
	
	public boolean isLogin() {
		return getBooleanPreferences(LOGIN_FLAG, false);
	}

	public void setLogin(boolean flag) {
		setBooleanPreferences(LOGIN_FLAG, flag);
	}

	public String getDeviceID() {
		return getStringPreferences(DEVICE_ID_FLAG, "");
	}

	public void setDeviceID(String id) {
		setStringPreferences(DEVICE_ID_FLAG, id);
	}
	public String getAccountOpenID() {
		return getStringPreferences(ACCOUNT_OPENID_FLAG, "");
	}

	public void setAccountOpenID(String accountOpenId) {
		setStringPreferences(ACCOUNT_OPENID_FLAG, accountOpenId);
	}

    public String getAccountName() {
        return getStringPreferences(ACCOUNT_NAME_FLAG, "");
    }

    public void setAccountName(String accountName) {
        setStringPreferences(ACCOUNT_NAME_FLAG, accountName);
    }

    public String getAccountPassword() {
        return getStringPreferences(ACCOUNT_PASSWORD_FLAG, "");
    }

    public void setAccountPassword(String password) {
        setStringPreferences(ACCOUNT_PASSWORD_FLAG, password);
    }

    public String getAccountNickname() {
        return getStringPreferences(ACCOUNT_NICK_NAME_FLAG, "");
    }

    public void setAccountNickname(String nickname) {
        setStringPreferences(ACCOUNT_NICK_NAME_FLAG, nickname);
    }

    public String getGuestPassword() {
        return getStringPreferences(GUEST_ACCOUNT_PASSWORD_FLAG, "");
    }

    public void setGuestPassword(String password) {
        setStringPreferences(GUEST_ACCOUNT_PASSWORD_FLAG, password);
    }

    public boolean isGuestAccountRegisted() {
        return getBooleanPreferences(GUEST_ACCOUNT_REGISTED_FLAG, false);
    }

    public void setGuestAccountRegisted(boolean flag) {
        setBooleanPreferences(GUEST_ACCOUNT_REGISTED_FLAG, flag);
    }

    public AccessToken getAccessToken() {
        Map<String, String> parameters = new HashMap<String, String>();
        // Missing entries become "" and "0", so before any token is saved this returns an
        // AccessToken built from those defaults rather than null.
        parameters.put("access_token", getStringPreferences(ACCESS_TOKEN_FLAG, ""));
        // The expiry is stored as a long and turned back into a decimal string for the map.
        parameters.put("expires_in", getLongPreferences(EXPIRESIN_FLAG, 0L).toString());
        parameters.put("refresh_token", getStringPreferences(REFRESH_TOKEN_FLAG, ""));
        parameters.put("scope", getStringPreferences(SCOPE_FLAG, ""));
        parameters.put("token_type", getStringPreferences(TOKEN_TYPE_FLAG, ""));
        AccessToken accessToken = new AccessToken();
        accessToken.initModel(parameters);
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        // A null token is ignored, leaving the previously stored entries in place.
        if (accessToken != null) {
            setStringPreferences(ACCESS_TOKEN_FLAG, accessToken.getAccessToken());
            setLongPreferences(EXPIRESIN_FLAG, accessToken.getExpiresIn());
            setStringPreferences(REFRESH_TOKEN_FLAG, accessToken.getRefreshToken());
            setStringPreferences(SCOPE_FLAG, accessToken.getScope());
            setStringPreferences(TOKEN_TYPE_FLAG, accessToken.getTokenType());
        }
    }
	
	protected boolean getBooleanPreferences(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}
	
	protected void setBooleanPreferences(String key, boolean value) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously on the calling thread, and each setter commits on its own,
		// so a single login writes the file several times.
		editor.commit();
	}
	
	protected String getStringPreferences(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}
	
	protected void setStringPreferences(String key, String value) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

    protected Long getLongPreferences(String key, Long defValue) {
        // defValue must not be null, since it is unboxed for getLong; the same holds for value in
        // setLongPreferences.
        return mPreferences.getLong(key, defValue);
    }

    protected void setLongPreferences(String key, Long value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }
}
