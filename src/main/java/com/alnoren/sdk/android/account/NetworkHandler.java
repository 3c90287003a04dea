/*
 * Turns account operations into POST requests against one server. Each public method first rejects
 * a null or empty base URL, then appends a fixed path to it. It builds a HashMap of string
 * parameters that always contains client_id set to the app key, and passes the map to
 * sendRequestByPost. That method hands the call to NetworkUtils.requestByPost with UTF-8 and
 * returns its string as is, so callers must read the server's answer themselves. The three final
 * fields are set once in the constructor and are the only state; no call order is required between
 * the methods.
 */
package com.alnoren.sdk.android.account;

import com.alnoren.sdk.android.account.Exception.AccountError;
import com.alnoren.sdk.android.account.Exception.AccountException;
import com.alnoren.sdk.android.account.model.Feedback;
import com.alnoren.sdk.android.account.model.LananAccount;
import com.alnoren.sdk.android.account.model.RegistInfo;
import com.alnoren.sdk.android.account.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络数据处理器
 */
final class NetworkHandler {
    /**
     * Charset handed to NetworkUtils on every request, so all parameter values go out in UTF-8.
     */
    private static final String CHARSET = "UTF-8";
    /**
     * Base address that every path is appended to by plain concatenation; each path begins with
     * "/", so a base ending in "/" would produce a doubled slash such as "…//app/regAcc".
     */
    private final String mServerUrl;
    /**
     * Sent as client_id in every request built here.
     */
    private final String mAppKey;
    /**
     * Sent only by getAccessToken, as client_secret; no other request carries it.
     */
    private final String mAppSecret;

    /**
     * Stores the values without checking them; a null or empty server URL is only reported by
     * checkServerUrl when a request is made.
     */
    public NetworkHandler(String serverUrl, String appKey, String appSecret) {
        this.mServerUrl = serverUrl;
        this.mAppKey = appKey;
        this.mAppSecret = appSecret;
    }

    /**
     * 注册兰安账户
     */
    public String registAccount(RegistInfo info) throws AccountException {
        // The check must come before the concatenation below: with a null base, Java string
        // concatenation would silently build "null/app/regAcc" instead of failing.
        checkServerUrl(this.mServerUrl);
        String url = this.mServerUrl + "/app/regAcc";

        // Keys are distinct, so each put adds one entry; values come from the RegistInfo getters
        // as they are, and a null getter result is put into the map unchanged, leaving its
        // handling to NetworkUtils.
        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("username", info.getAccount());
        params.put("password", info.getPassword());
        params.put("mobile", info.getMobile());
        params.put("email", info.getEmail());
        params.put("vcode", info.getVcode());
        return sendRequestByPost(url, params);
    }

    /**
     * 快速注册第三方平台帐号
     */
    public String thirdRegistAccount(RegistInfo info) throws AccountException {
        checkServerUrl(this.mServerUrl);
        String url = this.mServerUrl + "/app/thirdReg";

        // Unlike registAccount, this request carries no password and no email, only username,
        // mobile and the verification code.
        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("username", info.getAccount());
        params.put("mobile", info.getMobile());
        params.put("vcode", info.getVcode());
        return sendRequestByPost(url, params);
    }

    /**
     * 注册游客帐号
     */
    public String registGuestAccount(RegistInfo info) throws AccountException {
        checkServerUrl(this.mServerUrl);
        String url = this.mServerUrl + "/app/regGst";

        // The guest request carries only the app key, username and password, with no mobile, email
        // or verification code.
        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("username", info.getAccount());
        params.put("password", info.getPassword());
        return sendRequestByPost(url, params);
    }

    /**
     * 判断账号是否已存在
     */
    public String checkAccountAvailable(String account) throws AccountException {
        checkServerUrl(this.mServerUrl);
        // The returned string is the server's reply; whether it means "taken" or "free" is decided
        // by the caller that parses it.
        String url = this.mServerUrl + "/app/checkAccount";

        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("username", account);
        return sendRequestByPost(url, params);
    }

    /**
     * 判断手机号是否已存在
     */
    public String checkMobileAvailable(String mobile) throws AccountException {
        checkServerUrl(this.mServerUrl);
        String url = this.mServerUrl + "/app/checkMobile";

        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("mobile", mobile);
        return sendRequestByPost(url, params);
    }

    /**
     * 判断第三方平台的手机号是否已存在
     */
    public String checkBindedMobileAvailable(String account, String mobile) throws AccountException {
        checkServerUrl(this.mServerUrl);
        String url = this.mServerUrl + "/app/checkBindedMobile";

        // Both username and mobile are sent, so the server can check the mobile against that
        // particular account.
        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("username", account);
        params.put("mobile", mobile);
        return sendRequestByPost(url, params);
    }

    /**
     * 判断邮箱是否已存在
     */
    public String checkEmailAvailable(String email) throws AccountException {
        checkServerUrl(this.mServerUrl);
        String url = this.mServerUrl + "/app/checkEmail";

        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("email", email);
        return sendRequestByPost(url, params);
    }



    /**
     * 获取访问令牌
     */
    public String getAccessToken(String account, String password) throws AccountException {
        checkServerUrl(this.mServerUrl);
        String url = this.mServerUrl + "/oauth/token";

        // Fields of an OAuth 2.0 password grant: grant_type is fixed to "password" and scope to
        // "read", and the app secret travels with the user's credentials in the same request.
        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("client_secret", this.mAppSecret);
        params.put("grant_type", "password");
        params.put("scope", "read");
        params.put("username", account);
        params.put("password", password);
        return sendRequestByPost(url, params);
    }

    /**
     * 通过访问令牌获取用户标识
     */
    public String getAccountOpenID(String token) throws AccountException {
        checkServerUrl(this.mServerUrl);
        String url = this.mServerUrl + "/oauth/getOpenID";

        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("access_token", token);
        // The device value comes from the AccountOauthManager instance returned for all-null
        // arguments, so the request carries that manager's device ID next to the token.
        params.put("device", AccountOauthManager.getInstance(null,null,null,null).getDeviceID());//添加device的标识
        return sendRequestByPost(url, params);
    }

    /**
     * 通过第三方平台登录兰安帐号
     */
    public String thridPartyLogin(String openId, String nickName,String avatar,int gender,ThirdPartySupport platform) throws AccountException{
        checkServerUrl(this.mServerUrl);
        String url;
        // Only QQ is checked explicitly; any other platform value, including null, falls to the
        // Weixin path. For example, QQ gives base + "/account/thirdQQLogin" and anything else
        // gives base + "/account/thirdWeixinLogin". These paths sit under /account, not /app or
        // /oauth.
        if(platform==ThirdPartySupport.QQ)
            url = this.mServerUrl + "/account/thirdQQLogin";
        else
            url = this.mServerUrl + "/account/thirdWeixinLogin";
        Map<String,String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("open_id",openId);
        params.put("nickname",nickName);
        // The int gender is turned into its decimal text by concatenation, e.g. 1 becomes "1".
        params.put("gender",gender+"");
        params.put("avatar",avatar);
        return sendRequestByPost(url, params);
    }

    /**
     * 查询帐号信息
     */
    public String getAccountInfo(String token, String openId) throws AccountException {
        checkServerUrl(this.mServerUrl);
        // getAccountInfo and getAccountDetailInfo send the same three parameters; only the path
        // decides which reply the server gives.
        String url = this.mServerUrl + "/oauth/getInfo";

        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("access_token", token);
        params.put("open_id", openId);
        return sendRequestByPost(url, params);
    }

    /**
     * 查询帐号详细信息
     */
    public String getAccountDetailInfo(String token, String openId)throws AccountException{
        checkServerUrl(this.mServerUrl);
        String url = this.mServerUrl + "/oauth/getDetailInfo";

        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("access_token", token);
        params.put("open_id", openId);
        return sendRequestByPost(url, params);
    }


    /**
     * 找回密码
     */
    public String retrievePassword(RegistInfo info) throws AccountException {
        checkServerUrl(this.mServerUrl);
        // Sends the same five account fields as registAccount, differing only in the path.
        String url = this.mServerUrl + "/app/retrievePwd";

        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("username", info.getAccount());
        params.put("password", info.getPassword());
        params.put("mobile", info.getMobile());
        params.put("email", info.getEmail());
        params.put("vcode", info.getVcode());
        return sendRequestByPost(url, params);
    }

    /**
     * 获取短信验证码
     */
    public String getSmsVcode(String mobile, String account) throws AccountException {
        checkServerUrl(this.mServerUrl);
        // getSmsVcode and sendVcodeforreg send identical parameters; the server path alone selects
        // which behaviour applies.
        String url = this.mServerUrl + "/app/sendSmsVcode";

        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("mobile", mobile);
        params.put("username", account);
        return sendRequestByPost(url, params);
    }

    /**
     *给未注册的手机号发短信
     */
    public String sendVcodeforreg(String mobile, String account) throws AccountException{
        checkServerUrl(this.mServerUrl);
        String url = this.mServerUrl + "/app/sendVcodenocheck";

        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("mobile", mobile);
        params.put("username", account);
        return sendRequestByPost(url, params);
    }

    /**
     * 获取邮箱验证码
     */
    public String getEmailVcode(String mail, String account) throws AccountException{
        checkServerUrl(this.mServerUrl);
        // Same shape as the SMS requests, but the address goes under the "email" key.
        String url = this.mServerUrl + "/app/sendMailVcode";

        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("email", mail);
        params.put("username", account);
        return sendRequestByPost(url, params);
    }

    /**
     * 修改用户昵称
     */
    public String modifyNickname(String token, String openId, String nick) throws AccountException{
        checkServerUrl(this.mServerUrl);
        String url = this.mServerUrl + "/oauth/mdfyNick";

        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("access_token", token);
        params.put("open_id", openId);
        params.put("nickname", nick);
        return sendRequestByPost(url, params);
    }

    /**
     * 修改性别
     */
    public String modifyGender(String token, String openId, String gender) throws AccountException{
        checkServerUrl(this.mServerUrl);
        // Gender arrives here as a String and is sent unchanged, whereas thridPartyLogin and
        // modifyAccountDetailInfo convert a number.
        String url = this.mServerUrl + "/oauth/mdfyGender";

        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("access_token", token);
        params.put("open_id", openId);
        params.put("gender", gender);
        return sendRequestByPost(url, params);
    }

    /**
     * 修改生日
     */
    public String modifyAccountBirthday(String token, String openId,
                                        String birthday) throws AccountException {
        checkServerUrl(this.mServerUrl);
        // The birthday text is passed through without any format check; the server decides whether
        // it is valid.
        String url = this.mServerUrl + "/oauth/mdfyBirthday";

        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("access_token", token);
        params.put("open_id", openId);
        params.put("birthday", birthday);
        return sendRequestByPost(url, params);
    }

    /**
     * 修改定位信息
     */
    public String modifyAccountLocus(String token, String openId,
                                     String locus) throws AccountException {
        checkServerUrl(this.mServerUrl);
        String url = this.mServerUrl + "/oauth/mdfyLocus";

        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("access_token", token);
        params.put("open_id", openId);
        params.put("locus", locus);
        return sendRequestByPost(url, params);
    }

    /**
     * 修改个人详细信息
     */
    public String modifyAccountDetailInfo(String token, LananAccount account) throws AccountException {
        checkServerUrl(this.mServerUrl);
        String url = this.mServerUrl + "/oauth/mdfyDetailInfo";

        // Every field of the account object is sent in one request, so fields the caller left
        // unset are sent too, as null values or their text form.
        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("access_token", token);
        // The account's guid serves as the open_id that the other token-based requests pass
        // separately.
        params.put("open_id", account.getGuid());
        params.put("name", account.getRealName());
        params.put("nickname", account.getNickname());
        // Concatenating with "" turns the value into text; a primitive 0 becomes "0", and a null
        // reference would become the literal "null".
        params.put("gender", "" + account.getGender());
        params.put("idnum", account.getIdnumber());
        params.put("birthday", account.getBirthday());
        params.put("locus", account.getLocus());
        params.put("address", account.getAddress());
        params.put("mobile", account.getMobile());
        // Age goes through the same "" concatenation as gender, so it is sent as text.
        params.put("age", "" + account.getAge());
        params.put("profession", account.getProfession());
        params.put("avatar",account.getAvatar());
        return sendRequestByPost(url, params);
    }

    /**
     * 修改头像图片
     */
    public String modifyAvatar(String token, String openId, String avatar) throws AccountException{
        checkServerUrl(this.mServerUrl);
        String url = this.mServerUrl + "/oauth/mdfyAvatar";

        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("access_token", token);
        params.put("open_id",openId);
        params.put("avatar",avatar);
        return sendRequestByPost(url, params);
    }

    /**
     * 修改密码
     */
    public String modifyAccountPassword(String token, String openId,
                                        String oldpwd, String newpwd) throws AccountException {
        checkServerUrl(this.mServerUrl);
        // Both old and new passwords are sent together, so the server can verify the old one in
        // the same call.
        String url = this.mServerUrl + "/oauth/mdfyPwd";

        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("access_token", token);
        params.put("open_id", openId);
        params.put("oldpwd", oldpwd);
        params.put("newpwd", newpwd);
        return sendRequestByPost(url, params);
    }

    /**
     * 提交反馈,包含联系方式与上级id
     */
    public String submitFeedback(String token, Feedback feedback) throws AccountException {
        checkServerUrl(this.mServerUrl);
        String url = this.mServerUrl + "/oauth/feedback";

        Map<String, String> params = new HashMap();
        params.put("client_id", this.mAppKey);
        params.put("access_token", token);
        // The feedback's guid serves as the open_id.
        params.put("open_id", feedback.getGuid());
        params.put("feedback", feedback.getContent());
        params.put("linkway", feedback.getContactWay());
        // The parent value is turned into text by concatenation; a null reference here would be
        // sent as the string "null" rather than left out.
        params.put("parent", feedback.getParent()+"");
        return sendRequestByPost(url, params);
    }

    /**
     * 获取已提交的反馈
     */
    public String getFeedbacks(String token,String openId) throws AccountException{
        checkServerUrl(this.mServerUrl);
        // Lists feedback for the given open_id; the reply is returned unparsed like every other
        // call.
        String url = this.mServerUrl + "/oauth/getFeedback";

        Map<String,String> params = new HashMap();
        params.put("client_id",this.mAppKey);
        params.put("access_token",token);
        params.put("open_id",openId);
        return sendRequestByPost(url,params);
    }

    /**
     * 获取用户信息
     * @param basis 用户昵称/openId/手机号
     */
    public String findSomebody(String token,String basis) throws AccountException{
        checkServerUrl(this.mServerUrl);
        // A single "basis" value is sent with no hint of which kind it is, so the server must tell
        // nickname, openId and mobile apart itself.
        String url = this.mServerUrl + "/oauth/findsb";

        Map<String,String> params = new HashMap();
        params.put("client_id",this.mAppKey);
        params.put("access_token",token);
        params.put("basis",basis);
        return sendRequestByPost(url,params);
    }

    /**
     * 绑定手机号
     */
    public String bindMobile(String token, String openId, String mobile, String smsVcode) throws AccountException{
        checkServerUrl(this.mServerUrl);
        // bindMobile and unbindMobile send the same five parameters and differ only in path, so
        // the mobile and code are required for both.
        String url = this.mServerUrl + "/oauth/bindMobile";

        Map<String,String> params = new HashMap();
        params.put("client_id",this.mAppKey);
        params.put("access_token",token);
        params.put("open_id",openId);
        params.put("mobile",mobile);
        params.put("vcode",smsVcode);
        return sendRequestByPost(url,params);
    }

    /**
     * 解绑手机号
     */
    public String unbindMobile(String token, String openId, String mobile,String smsVcode) throws AccountException{
        checkServerUrl(this.mServerUrl);
        String url = this.mServerUrl + "/oauth/unbindMobile";

        Map<String,String> params = new HashMap();
        params.put("client_id",this.mAppKey);
        params.put("access_token",token);
        params.put("open_id",openId);
        params.put("mobile",mobile);
        params.put("vcode",smsVcode);
        return sendRequestByPost(url,params);
    }

    /**
     * 绑定邮箱
     */
    public String bindEmail(String token, String openId, String email,String vcode) throws AccountException{
        checkServerUrl(this.mServerUrl);
        // Email binding mirrors the mobile pair: same parameters for bind and unbind, with the
        // email under the "email" key.
        String url = this.mServerUrl + "/oauth/bindEmail";

        Map<String,String> params = new HashMap();
        params.put("client_id",this.mAppKey);
        params.put("access_token",token);
        params.put("open_id",openId);
        params.put("email",email);
        params.put("vcode",vcode);
        return sendRequestByPost(url,params);
    }

    /**
     * 解绑邮箱
     */
    public String unbindEmail(String token, String openId, String email,String vcode) throws AccountException{
        checkServerUrl(this.mServerUrl);
        String url = this.mServerUrl + "/oauth/unbindEmail";

        Map<String,String> params = new HashMap();
        params.put("client_id",this.mAppKey);
        params.put("access_token",token);
        params.put("open_id",openId);
        params.put("email",email);
        params.put("vcode",vcode);
        return sendRequestByPost(url,params);
    }

    /**
     * 绑定qq号
     */
    public String bindQQ(String token, String openId, String qqNum) throws AccountException{
        checkServerUrl(this.mServerUrl);
        // No verification code is sent for QQ; the number goes under the "qq" key and bind and
        // unbind differ only by path.
        String url = this.mServerUrl + "/oauth/bindQQ";

        Map<String,String> params = new HashMap();
        params.put("client_id",this.mAppKey);
        params.put("access_token",token);
        params.put("open_id",openId);
        params.put("qq",qqNum);
        return sendRequestByPost(url,params);
    }

    /**
     * 解绑qq号
     */
    public String unbindQQ(String token,String openId,String qqNum)throws AccountException{
        checkServerUrl(this.mServerUrl);
        String url = this.mServerUrl + "/oauth/unbindQQ";

        Map<String,String> params = new HashMap();
        params.put("client_id",this.mAppKey);
        params.put("access_token",token);
        params.put("open_id",openId);
        params.put("qq",qqNum);
        return sendRequestByPost(url,params);
    }

    /**
     * 绑定微信号
     */
    public String bindWeixin(String token,String openId,String weixinNum)throws AccountException{
        checkServerUrl(this.mServerUrl);
        // Weixin binding follows the QQ pattern with the value under the "weixin" key.
        String url = this.mServerUrl + "/oauth/bindWeixin";

        Map<String,String> params = new HashMap();
        params.put("client_id",this.mAppKey);
        params.put("access_token",token);
        params.put("open_id",openId);
        params.put("weixin",weixinNum);
        return sendRequestByPost(url,params);
    }

    /**
     * 解绑微信号
     */
    public String unbindWeixin(String token,String openId,String weixinNum)throws AccountException{
        checkServerUrl(this.mServerUrl);
        String url = this.mServerUrl + "/oauth/unbindWeixin";

        Map<String,String> params = new HashMap();
        params.put("client_id",this.mAppKey);
        params.put("access_token",token);
        params.put("open_id",openId);
        params.put("weixin",weixinNum);
        return sendRequestByPost(url,params);
    }

    /**
     * 申请开通子组权限
     */
    public String applySubgroupAuth(String token,String openId)throws AccountException{
        checkServerUrl(this.mServerUrl);
        // Carries only the app key, token and open_id; nothing about the requested group goes with
        // it.
        String url = this.mServerUrl + "/oauth/applySubgroupAuth";

        Map<String,String> params = new HashMap<String, String>();
        params.put("client_id",this.mAppKey);
        params.put("access_token",token);
        params.put("open_id",openId);
        return sendRequestByPost(url,params);
    }

    /**
     * 解散群
     */
    public String deleteGroup(String token,String groupId)throws AccountException{
        checkServerUrl(this.mServerUrl);
        // Unlike the other token-based requests this one sends no open_id, only the token and the
        // group_id.
        String url = this.mServerUrl + "/oauth/deleteGroup";

        Map<String,String> params = new HashMap<String, String>();
        params.put("client_id",this.mAppKey);
        params.put("access_token",token);
        params.put("group_id",groupId);
        return sendRequestByPost(url,params);
    }

    /**
     * The URL is checked on each request rather than in the constructor. A handler built with a
     * null or empty server URL only fails when its first request is made, and then with
     * SERVER_URL_EMPTY_ERROR.
     */
    protected void checkServerUrl(String serverUrl) throws AccountException {
        // Only null and the exact empty string are rejected; a whitespace-only URL such as " "
        // passes and is concatenated into the request address.
        if ((serverUrl == null) || (serverUrl.equals("")))
            throw new AccountException(AccountError.SERVER_URL_EMPTY_ERROR);
    }

    /**
     * Every request built here ends in this one call, so changing the transport or charset only
     * needs a change here; whatever NetworkUtils.requestByPost throws as AccountException passes
     * straight to the caller.
     */
    protected String sendRequestByPost(String serverUrl,
                                       Map<String, String> params) throws AccountException {
        return NetworkUtils.requestByPost(serverUrl,params,CHARSET);
    }
}
