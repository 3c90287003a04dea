/*
 * Wraps a NetworkHelper and an AppSharedPreferences store behind one shared instance, and turns
 * each account service call into an AccountOauthResponse instead of a thrown AccountException. On
 * success a method sets the success code and, for some calls, the service data; an
 * AccountException is turned by disposeException into a response carrying the error code and a
 * message string. The login methods fill the in-memory token, open id, user name and nickname and
 * persist them, and the constructor restores them when the stored login flag is set. The profile,
 * binding, feedback, search and group calls reach the server with that stored token, and most also
 * send the open id, so a login or a restored session has to come first.
 */
package com.alnoren.sdk.android.account;

import android.content.Context;

import com.alnoren.sdk.android.account.Exception.AccountException;
import com.alnoren.sdk.android.account.model.AccessToken;
import com.alnoren.sdk.android.account.model.Feedback;
import com.alnoren.sdk.android.account.model.LananAccount;
import com.alnoren.sdk.android.account.model.LananGroup;
import com.alnoren.sdk.android.account.model.RegistInfo;
import com.alnoren.sdk.android.account.utils.DeviceUtils;

import java.util.List;
import java.util.UUID;

/**
 * 账户接入层接口，接口返回的对象都是{@link AccountOauthResponse}
 */
public class AccountOauthManager {

    /**
     * Consulted by disposeException for every failed call; a non-empty string it returns becomes
     * the response data in place of the service's own message.
     */
    public interface AccountExceptionListener {
        /**
         * 获取错误消息，如果返回空或""，则取服务端返回的错误消息
         * @param code 错误返回代码
         * @return 错误消息
         */
        public String getErrorMessage(int code);
    }

    /**
     * Guest password used by requestOauthGuestLogin only when no guest password is stored yet and
     * the stored account name already equals the device's valid id; otherwise a random UUID string
     * is chosen.
     */
    private static String guestAccountPassword = "GUEST_PASSWORD_PLACEHOLDER";
    private NetworkHelper mNetworkHelper;
    private AppSharedPreferences mSharedPreferences;
    /**
     * In-memory session: the token, open id, user name and nickname come from preferences in the
     * constructor or from a login, and logout sets them all to null.
     */
    private String mAccessToken;
    private String mOpenId;
    private String mNickName;
    private String mUserName;
    private String mDeviceID;
    /**
     * Account info cached by requestOauthLogin and returned by requestAccountBasicInfo without a
     * network call; it is null after logout or after the two-argument thirdPartyLogin.
     */
    private LananAccount mLananAccount;
    private AccountExceptionListener mExceptionListener;

  /**
   * getInstance creates this on its first call; every later call returns it and ignores its own
   * arguments, so the first context, base URL and app credentials stay in effect.
   */
  private static AccountOauthManager instance;

    /**
     * Session fields are restored only if the stored login flag is true; otherwise they stay null
     * and isLogin returns false until a login succeeds.
     */
    private AccountOauthManager(Context context, String baseUrl, String appId, String appPassword){
        mNetworkHelper = new NetworkHelper(context, baseUrl, appId, appPassword);
        mSharedPreferences = AppSharedPreferences.getInstance(context, appId);
        if (mSharedPreferences.isLogin()) {
            // The token is rebuilt from its stored parts, but only its access token string is kept
            // in memory.
            mAccessToken = mSharedPreferences.getAccessToken().getAccessToken();
            mOpenId = mSharedPreferences.getAccountOpenID();
            mUserName = mSharedPreferences.getAccountName();
            mNickName = mSharedPreferences.getAccountNickname();
        }
        // Read once here and returned by getDeviceID; guest login calls
        // DeviceUtils.getDeviceValidId separately instead of using this value.
        mDeviceID = DeviceUtils.getDeviceId(context);
    }

    /**
     *
     * @param context 上下文对象
     * @param baseUrl 账户系统url
     * @param appId 从账户的service获得
     * @param appPassword 从账户的service获得
     * @return
     */
    public static AccountOauthManager getInstance(Context context, String baseUrl, String appId, String appPassword) {
      if (instance == null) {
          instance = new AccountOauthManager(context, baseUrl, appId, appPassword);
      }
      return instance;
    }

    /**
     * 设置异常监听器
     * @param l
     */
    public void setAccountExceptionListener(AccountExceptionListener l) {
        mExceptionListener = l;
    }

    /**
     * 获取最后一个登录帐号
     * @return 总是返回null
     */
    public String getLastLoginAccountName() {
        return null;
    }

    /**
     * 获取当前登录用户的open id。<br>
     * 作为获取当前用户数据的开发者唯一标识。
     * @return
     */
    public String getAccountOpenID() {
        // Null until a login in this process, unless the constructor restored it, and null again
        // after logout.
        return mOpenId;
    }

    /**
     * 注销
     */
    public void logout() {
        // Only the login flag is cleared in preferences; the stored account name, password, open
        // id, nickname and token remain, so the no-argument requestOauthLogin can still sign in
        // with them.
        mOpenId = null;
        mNickName = null;
        mUserName = null;
        mAccessToken = null;
        mLananAccount = null;
        mSharedPreferences.setLogin(false);
    }

    /**
     * 获取当前用户的昵称
     * @return
     */
    public String getAccountNickname(){

    	// Falls back from nickname to user name to an empty string and never returns null.
    	// Example: nickname "" and user name "user01" give "user01"; after logout both are null
    	// and the result is "".
    	if(mNickName != null && !mNickName.equals(""))
		  return mNickName;
		else if(mUserName != null && ! mUserName.equals("") )
			return mUserName;
		else
			return "";
    }

    /**
     * 判断是否已经登录
     * @return
     */
    public boolean isLogin() {
    	// Needs both a non-empty open id and a non-empty user name; the login flag in preferences
    	// is not consulted. The two-argument thirdPartyLogin sets the user name to the open id, so
    	// it counts as logged in once that id is non-empty.
    	return (mOpenId != null && !mOpenId.equals("") && mUserName != null && !mUserName.equals(""));
    }

    /**
     * 检测帐号是否被占用
     * @param account
     * @return 如果帐号已经被占用（不可用），code为错误代码
     * 接口调用返回的对象为 {@link AccountOauthResponse} 里的getData总是返回null
     */
    public AccountOauthResponse checkAccountAvailable(String account) {
        try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            // Success means only that the helper returned without throwing; an account already in
            // use reaches the caller only through an AccountException, whose code becomes the
            // response code.
            mNetworkHelper.checkAccountAvailable(account);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            // Each public call catches only AccountException and routes it through
            // disposeException, so these methods return a failure response for it; any other
            // exception is not caught here.
            return disposeException(e);
        }
    }

    /**
     * 检测手机号是否被占用
     * @param mobile
     * @return 如果手机号已经被占用（不可用），code为错误代码
     * 接口调用返回的对象为 {@link AccountOauthResponse} 里的getData总是返回null
     */
    public AccountOauthResponse checkMobileAvailable(String mobile) {
        try {
        	AccountOauthResponse oauthResponse = new AccountOauthResponse();
            mNetworkHelper.checkMobileAvailable(mobile);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 检测绑定的手机号是否已经被使用
     * @param account
     * @param mobile
     * @return 没有被绑定返回成功code返回10000
     * 接口调用返回的对象为 {@link AccountOauthResponse} 里的getData总是返回null
     */
    public AccountOauthResponse checkBindedMobile(String account, String mobile){
    	try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            mNetworkHelper.checkBindedMobileAvailable(account, mobile);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }
    /**
     * 检测Email是否被占用
     * @param mail
     * @return 如果Email已经被占用（不可用），code为错误代码
     * 接口调用返回的对象为 {@link AccountOauthResponse} 里的getData总是返回null
     */

    public AccountOauthResponse checkEmailAvailable(String mail){
    	try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            mNetworkHelper.checkEmailAvailable(mail);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }
    /**
     * 获取注册账号用短信验证码
     * @param mobile 手机号码
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse} 里的getData总是返回null
     */
    public AccountOauthResponse getSmsVcodeForRegistAccount(String mobile){
        try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            // This is the same helper call as getSmsVcodeForRetrievePassword; the two purposes
            // differ here only in passing a null account.
            mNetworkHelper.getSmsVcode(mobile, null);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }
    /**
     * 获取找回密码用短信验证码
     * @param mobile 手机号码
     * @param account 账号
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse} 里的getData总是返回null
     */
    public AccountOauthResponse getSmsVcodeForRetrievePassword(String mobile, String account) {
        try {
        	AccountOauthResponse oauthResponse = new AccountOauthResponse();
            mNetworkHelper.getSmsVcode(mobile, account);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 获取找回密码用邮箱验证码
     * @param email 邮箱地址
     * @param account 账号
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse} 里的getData总是返回null
     */
    public AccountOauthResponse getEmailVcodeForRetrievePassword(String email, String account){
    	try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            mNetworkHelper.getEmailVcode(email, account);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 注册账号
     * @param registInfo
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse} 里的getData总是返回null
     */
    public AccountOauthResponse registAccount(RegistInfo registInfo) {
        try {
        	AccountOauthResponse oauthResponse = new AccountOauthResponse();
            // Registration alone changes no session field or preference; a login call is still
            // needed afterwards to obtain a token.
            mNetworkHelper.registAccount(registInfo);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 使用第三方登录前先需要调用，注册账号
     * @param registInfo  注意account 是第三方登录返回的唯一标识
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse} 里的getData返回类型为String
     */
    public AccountOauthResponse thirdRegistAccount(RegistInfo registInfo){
    	try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            // The String the service returns is passed on unchanged as the response data.
            ServiceResponse<String> response = mNetworkHelper.thirdRegistAccount(registInfo);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            oauthResponse.setData(response.getData());
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 请求登录服务(登陆过至少一次后，可用此方法作为自动登陆接口)
     * @return
     * 如果登陆成功，getData为openId
     * 接口调用返回的对象为 {@link AccountOauthResponse} 里的getData返回类型为String
     */
    public AccountOauthResponse requestOauthLogin() {
    	// Both values were saved by the last successful requestOauthLogin and survive logout;
    	// before any login they are the empty-string defaults and are sent as such.
    	String account = mSharedPreferences.getAccountName();
    	String pwd = mSharedPreferences.getAccountPassword();
        return requestOauthLogin(account, pwd);
    }

    /**
     * 登录服务
     * @param account
     * @param password
     * @return
     * 如果登陆成功，getData为openId
     * 接口调用返回的对象为 {@link AccountOauthResponse} 里的getData返回类型为String
     */
    public AccountOauthResponse requestOauthLogin(String account, String password) {
        try {
        	AccountOauthResponse oauthResponse = new AccountOauthResponse();
            // Three calls run in order, each needing the previous result: the credentials give the
            // token, the token gives the open id, and token plus open id give the basic info. If a
            // later call throws, the token and open id already saved stay in memory and
            // preferences, while the login flag, user name and password are not updated.
            ServiceResponse<AccessToken> accessTokenResponse = mNetworkHelper.requestAccessToken(account, password);
            // Only the access token string is kept in memory; the whole token object, with its
            // refresh token, expiry, scope and type, goes to preferences.
            mAccessToken = accessTokenResponse.getData().getAccessToken();
            mSharedPreferences.setAccessToken(accessTokenResponse.getData());

            ServiceResponse<String> openIdResponse = mNetworkHelper.requestAccountOpenID(mAccessToken);
            mOpenId = openIdResponse.getData();
            mSharedPreferences.setAccountOpenID(mOpenId);

            ServiceResponse<LananAccount> accountResponse = mNetworkHelper.getAccountBasicInfo(mAccessToken, mOpenId);
            // The nickname comes from the server's basic info, and the account object is cached
            // for requestAccountBasicInfo.
            mLananAccount = accountResponse.getData();
            mNickName = mLananAccount.getNickname();
            // The flag is set only after all three calls succeed, and it is what makes the
            // constructor restore this session on the next start.
            mSharedPreferences.setLogin(true);
            mSharedPreferences.setAccountNickname(mLananAccount.getNickname());
            // The user name is the account string the caller passed, not a server value; together
            // with the saved password it lets the no-argument requestOauthLogin sign in again
            // later.
            mUserName = account;
            mSharedPreferences.setAccountName(account);
            mSharedPreferences.setAccountPassword(password);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            oauthResponse.setData(mOpenId);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 第三方合作方的唯一标识登陆
     * @param openId
     * @param nickname
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse} 里的getData返回类型为String
     */
    public AccountOauthResponse thirdPartyLogin(String openId, String nickname){
        // 直接把openId存入即可
    	mSharedPreferences.setAccountOpenID(openId);
    	// No server call is made and no token is fetched, so mAccessToken keeps whatever value it
    	// had; the stored login flag and account name are not written here, and the result is
    	// success with the given open id as data.
    	mSharedPreferences.setAccountNickname(nickname);
    	mOpenId = openId;
    	mNickName = nickname;
    	// Using the open id as user name makes isLogin and getAccountNickname treat this as a
    	// signed-in user.
    	mUserName = openId;
    	// Clearing the cache makes requestAccountBasicInfo ask the server instead of returning a
    	// previous account's info.
    	mLananAccount = null;
    	AccountOauthResponse oauthResponse = new AccountOauthResponse();
        oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
        oauthResponse.setData(openId);
        return oauthResponse;
    }

    /**
     * 第三方合作方的唯一标识登陆
     * @param openId 在第三方登陆中的openId
     * @param nickname 在第三方登录中的昵称
     * @param avatar 头像
     * @param gender 性别
     * @param platform 第三方登录平台
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse} 里的getData返回类型为LananAccount
     */
    public AccountOauthResponse thirdPartyLogin(String openId, String nickname, String avatar, int gender, ThirdPartySupport platform){
    	try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            // Unlike the two-argument overload, this one changes no session field and no
            // preference; the caller only receives the LananAccount as data.
            ServiceResponse<LananAccount> response = mNetworkHelper.thirdPartyLogin(openId, nickname, avatar, gender, platform);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            oauthResponse.setData(response.getData());
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 发送注册验证码
     * @param moblie
     * @param account
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse} 里的getData总是返回null
     */
    public AccountOauthResponse sendVcodeforreg(String moblie,String account){
    	try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            mNetworkHelper.sendVcodeforreg(moblie, account);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }
    /**
     * 请求匿名登陆，先以设备ID注册游客账号再登录
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse} 里的getData返回类型为String
     */
    public AccountOauthResponse requestOauthGuestLogin(){
    	try {
            // Once a guest password is stored, every later guest login reuses it unchanged.
            String guestPassword = mSharedPreferences.getGuestPassword();
            if (guestPassword.equals("")) {
                // 每次安装一个随机密码；此前已以共用密码登录的游客帐号沿用共用密码
                guestPassword = DeviceUtils.getDeviceValidId().equals(mSharedPreferences.getAccountName())
                        ? guestAccountPassword : UUID.randomUUID().toString();
                mSharedPreferences.setGuestPassword(guestPassword);
            }
            RegistInfo registInfo = new RegistInfo();
            registInfo.setAccount(DeviceUtils.getDeviceValidId());
            registInfo.setPassword(guestPassword);
            // Registration runs on every guest login, before the login itself; if it throws, the
            // error response is returned and no login is attempted.
            mNetworkHelper.registGuestAccount(registInfo);
        	// A successful login saves the device's valid id as account name, which is the value
        	// the password choice above compares against on a later call.
        	return requestOauthLogin(DeviceUtils.getDeviceValidId(), guestPassword);
        } catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 获取登录帐号的基本信息，包括电话，用户名，昵称，邮箱等。
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse} 里的getData returns {@link LananAccount}.
     */
    public AccountOauthResponse requestAccountBasicInfo() {
        AccountOauthResponse oauthResponse = new AccountOauthResponse();
        // The cached account is not refreshed by any modify call, and an account fetched from the
        // server below is returned without being cached.
        if(mLananAccount != null){
          oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
          oauthResponse.setData(mLananAccount);
        }
        else{
          try {

              // Uses the in-memory token and open id, which are null after logout, so the request
              // then carries nulls.
              ServiceResponse<LananAccount> response = mNetworkHelper.getAccountBasicInfo(mAccessToken, mOpenId);
              oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
              oauthResponse.setData(response.getData());
          } catch (AccountException e) {
              oauthResponse = disposeException(e);
          }
        }
        return oauthResponse;
    }

    /**
     * 获取详细信息
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse} 里的getData returns {@link LananAccount}.
     */
    public AccountOauthResponse requestAccountDetailInfo() {
        try {
        	 AccountOauthResponse oauthResponse = new AccountOauthResponse();
            ServiceResponse<LananAccount> response = mNetworkHelper.getAccountDetailInfo(mAccessToken, mOpenId);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            oauthResponse.setData(response.getData());
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 找回密码
     * @param registInfo
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse}
     */
    public AccountOauthResponse requestRetrievePassword(RegistInfo registInfo) {
        try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            // Sends only the RegistInfo and no token, so it needs no current session.
            mNetworkHelper.retrievePassword(registInfo);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 修改昵称
     * @param nickname
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse}
     */
    public AccountOauthResponse requestModifyNickname(String nickname) {
        try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            // Only the server copy changes; mNickName and the cached account keep the values from
            // the last login, so getAccountNickname returns the old nickname until the next login.
            mNetworkHelper.modifyNickname(mAccessToken, mOpenId, nickname);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 修改生日
     * @param birthday
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse}
     */
    public AccountOauthResponse requestModifyBirthday(String birthday) {
        try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            mNetworkHelper.modifyAccountBirthday(mAccessToken, mOpenId, birthday);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }

    }

    /**
     * 修改详情
     * @param accountInfo
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse}
     */
    public AccountOauthResponse requestModifyDetailInfo(LananAccount accountInfo){
    	try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            // Overwrites the guid on the caller's own object with the current open id before
            // sending, so any guid the caller set is replaced.
            accountInfo.setGuid(mOpenId);
            mNetworkHelper.modifyAccountDetailInfo(mAccessToken, accountInfo);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }
    /**
     * 修改所在地
     * @param locus
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse}
     */
    public AccountOauthResponse requestModifyLocus(String locus) {
        try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            mNetworkHelper.modifyAccountLocus(mAccessToken, mOpenId, locus);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }


    /**
     * 修改密码
     * @param oldPassword
     * @param newPassword
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse}
     */
    public AccountOauthResponse requestModifyAccountPassword(String oldPassword, String newPassword) {
        try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            // The password saved in preferences is not updated here, so the no-argument
            // requestOauthLogin still sends the password from the last login.
            mNetworkHelper.modifyAccountPassword(mAccessToken, mOpenId, oldPassword, newPassword);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 修改头像
     * @param newAvatar
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse}
     */
    public AccountOauthResponse requestModifyAvatar(String newAvatar) {
        try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            mNetworkHelper.modifyAvatar(mAccessToken, mOpenId, newAvatar);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 修改性别
     * @param gender
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse}
     */
    public AccountOauthResponse requestModifyGender(String gender) {
    	try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            mNetworkHelper.modifyGender(mAccessToken, mOpenId, gender);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 提交意见反馈
     * @param feedback
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse}
     */
    public AccountOauthResponse submitFeedback(Feedback feedback) {
        try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            // Sends only the token; unlike requestFeedbacks, the open id is not passed.
            mNetworkHelper.submitFeedback(mAccessToken, feedback);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 查看意见反馈以及回复信息
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse} 里的getData是一个List<Feedback>
     */
    public AccountOauthResponse requestFeedbacks() {
        try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            ServiceResponse<List<Feedback>> feedbackResponse = mNetworkHelper.getFeedbackInfos(mAccessToken, mOpenId);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            oauthResponse.setData(feedbackResponse.getData());
            return oauthResponse;

        } catch (AccountException e) {
            return disposeException(e);
        }
    }
    /**
     * 搜索用户
     * @param basis 搜索找人参数
     * @return 如果成功返回一个LananAccount对象，否则返回失败，或者没有符合条件的帐号。
     * 接口调用返回的对象为 {@link AccountOauthResponse} 里的getData的类型为LananAccount
     */
    public AccountOauthResponse findSomebody(String basis){
    	try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            ServiceResponse<LananAccount> response = mNetworkHelper.findSomebody(mAccessToken, basis);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            oauthResponse.setData(response.getData());
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }
    /**
     * 删除分组
     * @param group 分组对象
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse}
     */
    public AccountOauthResponse deleteGroup(LananGroup group) {
        try {
        	 AccountOauthResponse oauthResponse = new AccountOauthResponse();
            mNetworkHelper.deleteGroup(mAccessToken, group);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 申请子分组权限
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse}
     */
    public AccountOauthResponse applySubgroupAuth(){
    	try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            mNetworkHelper.applySubgroupAuth(mAccessToken, mOpenId);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }

    }

    /**
     * 绑定手机
     * @param mobile 手机号
     * @param sms 短信验证码
     * @return 接口调用返回的对象为 {@link AccountOauthResponse} 里的getData总是返回null
     */
    public AccountOauthResponse bindMobileToAccount(String mobile,String sms){
    	try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            // Like the other bind and unbind calls, success carries no data and the token and open
            // id come from the current session.
            mNetworkHelper.bindMobileToAccount(mAccessToken, mOpenId, mobile,sms);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 解绑手机
     * @param newmobile    手机号
     * @param smsCoderOld  短信验证码
     */
    public AccountOauthResponse unbindMobileFromAccount(String newmobile,String smsCoderOld){
    	try {
            AccountOauthResponse accountResponse = new AccountOauthResponse();
            mNetworkHelper.unbindMobileFromAccount(mAccessToken, mOpenId, newmobile, smsCoderOld);
            accountResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return accountResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 绑定Email
     * @param emailAddress
     * @param validateCode
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse} 里的getData总是返回null
     */
    public AccountOauthResponse bindEmailToAccount(String emailAddress, String validateCode){
    	try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            mNetworkHelper.bindEmailToAccount( mAccessToken, mOpenId, emailAddress, validateCode);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 解绑Email
     * @param emailAddress
     * @param validateCode
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse}
     */
    public AccountOauthResponse unbindEmailFromAccount(String emailAddress, String validateCode){
    	try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            mNetworkHelper.unbindEmailFromAccount( mAccessToken, mOpenId, emailAddress, validateCode);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 绑定QQ
     * @param qqAppid
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse} 里的getData总是返回null
     */
    public AccountOauthResponse bindQQToAccount(String qqAppid){
    	try {
            AccountOauthResponse oauthResponse =new AccountOauthResponse();
            mNetworkHelper.bindQQToAccount(mAccessToken, mOpenId, qqAppid);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 解绑QQ
     * @param openid
     * @return
     * 接口调用返回的对象为 {@link AccountOauthResponse}
     */
    public AccountOauthResponse unbindQQFromAccount(String openid){
    	try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            mNetworkHelper.unbindQQFromAccount(mAccessToken, mOpenId, openid);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        } catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 绑定微信
     * @param appId 绑定的微信标识
     * @return 接口调用返回的对象为 {@link AccountOauthResponse}
     */
    public AccountOauthResponse bindWeixinToAccount(String appId) {
    	try {
            AccountOauthResponse oauthResponse =new AccountOauthResponse();
            mNetworkHelper.bindWeixinToAccount(mAccessToken, mOpenId, appId);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        }catch (AccountException e) {
            return disposeException(e);
        }
    }


    /**
     * 解绑微信
     * @param appId  绑定的微信标识
     * @return 接口调用返回的对象为 {@link AccountOauthResponse}
     */
    public AccountOauthResponse unbindWeixinFromAccount(String appId){
    	try {
            AccountOauthResponse oauthResponse = new AccountOauthResponse();
            mNetworkHelper.unbindWeixinFromAccount(mAccessToken, mOpenId, appId);
            oauthResponse.setCode(AccountContants.ResponseCode.REQUEST_SUCCESS);
            return oauthResponse;
        }catch (AccountException e) {
            return disposeException(e);
        }
    }

    /**
     * 异常处理，将服务原有的异常通知开发者
     * @param e
     * @return
     */
    private AccountOauthResponse disposeException(AccountException e) {
        // The response code is the exception's error code and the data is always a String message,
        // so callers check the code before treating the data as a success type.
        AccountOauthResponse response = new AccountOauthResponse();
        response.setCode(e.getErrorCode());
        String message = e.getErrorMessage();
        // A listener's answer replaces the service message; if it returns null or "", the check
        // below puts the exception's own message back.
        if (mExceptionListener != null) {
            message = mExceptionListener.getErrorMessage(e.getErrorCode());
        }
        if (message == null || message.equals("")) {
            message = e.getErrorMessage();// 优先从开发者这边获取
        }
        response.setData(message);
        return response;
    }

    /**
     * 获取当前设备ID
     * @return 设备ID
     */
    public String getDeviceID(){
    	return mDeviceID;
    }
}
