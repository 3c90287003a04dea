/*
 * Wraps each account-server call: a public method checks connectivity, asks the NetworkHandler for
 * the raw JSON reply, then hands that string with a RequestType to disposeRequestResponse. That
 * method parses the reply with JsonUtils into a map and decides success from a "code" of 10000 or
 * an "access_token" key. On success, the RequestType picks a converter that turns the reply into a
 * String, an AccessToken, a LananAccount or a list of model objects. On failure, it throws an
 * AccountException built from "code" and "data" or from the "error" string. The context and
 * handler are set once in the constructor and shared by every call.
 */
package com.alnoren.sdk.android.account;

import android.content.Context;
import android.util.Log;

import com.alnoren.sdk.android.account.Exception.AccountError;
import com.alnoren.sdk.android.account.Exception.AccountException;
import com.alnoren.sdk.android.account.model.AccessToken;
import com.alnoren.sdk.android.account.model.FamilyMember;
import com.alnoren.sdk.android.account.model.Feedback;
import com.alnoren.sdk.android.account.model.Friend;
import com.alnoren.sdk.android.account.model.LananAccount;
import com.alnoren.sdk.android.account.model.LananGroup;
import com.alnoren.sdk.android.account.model.RegistInfo;
import com.alnoren.sdk.android.account.utils.JsonUtils;
import com.alnoren.sdk.android.account.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Package-private and final, so only classes in this package create it. The class keeps no
 * per-request state of its own, so its request methods may be called in any order.
 */
@SuppressWarnings("unused")
final class NetworkHelper {

	/**
	 * Built once from the server URL, app key and app secret. Every request method does its HTTP
	 * work through it and gets the body back as a string, which disposeRequestResponse rejects
	 * when null or empty.
	 */
	private NetworkHandler mNetworkHandler;
	/**
	 * Read only by checkNetwork, which queries connectivity before each request.
	 */
	private Context mContext;
	/**
	 * Key of the server's status value: it is compared with REQUEST_SUCCESS_CODE, and on failure
	 * it becomes the AccountException code.
	 */
	private static final String RESPONSE_CODE_KEY = "code";
	/**
	 * Holds the payload on success (an object, an array or a plain value, depending on the
	 * request) and the message text on failure.
	 */
	private static final String RESPONSE_DATA_KEY = "data";
	/**
	 * Matched by getUnplannedErrorCode against the "error" field of replies that carry no "code"
	 * key.
	 */
	public static final String RESPONSE_ERROR_INVALID_CLIENT = "invalid_client";
	public static final String RESPONSE_ERROR_INVALID_GRANT = "invalid_grant";
	public static final String RESPONSE_ERROR_UNAUTHORIZED = "unauthorized";
	/**
	 * Status value that marks success; createRequestResponse also stamps it into every
	 * ServiceResponse built here.
	 */
	private static final int REQUEST_SUCCESS_CODE = 10000;

	/**
	 * Nothing is contacted here; connectivity is first checked when a request method runs.
	 */
	public NetworkHelper(Context context, String serverUrl, String appKey, String appSecret) {
		mContext = context;
		mNetworkHandler = new NetworkHandler(serverUrl, appKey, appSecret);
	}

	/**
	 * Like every request method below, it calls checkNetwork before the handler, so no request is
	 * attempted offline. Its RequestType falls to the default branch, so the result is the "data"
	 * field as text.
	 */
	public ServiceResponse<String> checkAccountAvailable(String account)
			throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.checkAccountAvailable(account);
		return disposeRequestResponse(
				RequestType.REQUEST_CHECK_ACCOUNT_AVAILABLE, jsonResponce);
	}

	public ServiceResponse<String> checkMobileAvailable(String mobile)
			throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.checkMobileAvailable(mobile);
		return disposeRequestResponse(
				RequestType.REQUEST_CHECK_MOBILE_AVAILABLE, jsonResponce);
	}

	/**
	 * Differs from checkMobileAvailable in sending the account together with the number and in
	 * using a separate RequestType, though both end in the string converter.
	 */
	public ServiceResponse<String> checkBindedMobileAvailable(String account,
			String mobile) throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.checkBindedMobileAvailable(
				account, mobile);
		return disposeRequestResponse(
				RequestType.REQUEST_BINDED_CHECK_MOBILE_AVAILABLE, jsonResponce);
	}

	public ServiceResponse<String> checkEmailAvailable(String email)
			throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.checkEmailAvailable(email);
		return disposeRequestResponse(
				RequestType.REQUEST_CHECK_EMAIL_AVAILABLE, jsonResponce);
	}

	public ServiceResponse<String> getSmsVcode(String mobile, String bizType)
			throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.getSmsVcode(mobile, bizType);
		return disposeRequestResponse(RequestType.REQUEST_SEND_SMS_VCODE,
				jsonResponce);
	}

	public ServiceResponse<String> getEmailVcode(String mail,
			String bizType) throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.getEmailVcode(mail, bizType);
		return disposeRequestResponse(RequestType.REQUEST_SEND_EMAIL_VCODE,
				jsonResponce);
	}

	/**
	 * Registration variants differ only in the handler call; all three return the "data" field as
	 * a string.
	 */
	public ServiceResponse<String> registAccount(RegistInfo info)
			throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.registAccount(info);
		return disposeRequestResponse(RequestType.REQUEST_REGIST_ACCOUNT,
				jsonResponce);
	}

	public ServiceResponse<String> thirdRegistAccount(RegistInfo info)
			throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.thirdRegistAccount(info);
		return disposeRequestResponse(RequestType.REQUEST_THIRD_REGIST_ACCOUNT,
				jsonResponce);
	}

	public ServiceResponse<String> registGuestAccount(RegistInfo info)
			throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.registGuestAccount(info);
		return disposeRequestResponse(RequestType.REQUEST_REGIST_GUEST,
				jsonResponce);
	}

	/**
	 * The one request whose success can be signalled by an "access_token" key alone. The
	 * AccessToken is read from top-level fields rather than from "data".
	 */
	public ServiceResponse<AccessToken> requestAccessToken(String account,
			String pwd) throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.getAccessToken(account, pwd);
		return disposeRequestResponse(RequestType.REQUEST_ACCESS_TOKEN,
				jsonResponce);
	}

	/**
	 * The openid is returned as the plain "data" string, so callers pass it on to the info and
	 * modify methods below.
	 */
	public ServiceResponse<String> requestAccountOpenID(String accessToken)
			throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.getAccountOpenID(accessToken);
		return disposeRequestResponse(RequestType.REQUEST_OPENID, jsonResponce);
	}

	/**
	 * Replies are converted by convert2Account, so "data" must hold one account object whose
	 * fields fill a LananAccount.
	 */
	public ServiceResponse<LananAccount> thirdPartyLogin(String openid, String nickName, String avatar, int gender, ThirdPartySupport platform)
			throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.thridPartyLogin(openid, nickName, avatar, gender, platform);
		// the raw body carries the account's details, so it is not logged
		Log.e("space", "thirdPartyLogin response received");
		return disposeRequestResponse(RequestType.REQUEST_THIRD_PARTY_LOGIN,
				jsonResponce);
	}

	/**
	 * Basic and detail info share convert2Account; they differ only in the handler endpoint, and
	 * LananAccount keeps whichever fields the reply carries.
	 */
	public ServiceResponse<LananAccount> getAccountBasicInfo(
			String accessToken, String openId) throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler
				.getAccountInfo(accessToken, openId);
		return disposeRequestResponse(RequestType.REQUEST_BASIC_INFO,
				jsonResponce);
	}

	/**
	 * Shares REQUEST_SEND_SMS_VCODE with getSmsVcode, so its reply is handled identically as a
	 * string.
	 */
	public ServiceResponse<String> sendVcodeforreg(String mobile,
			String account) throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.sendVcodeforreg(mobile, account);
		return disposeRequestResponse(RequestType.REQUEST_SEND_SMS_VCODE,
				jsonResponce);
	}

	public ServiceResponse<LananAccount> getAccountDetailInfo(
			String accessToken, String openId) throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.getAccountDetailInfo(
				accessToken, openId);
		return disposeRequestResponse(RequestType.REQUEST_DETAIL_INFO,
				jsonResponce);
	}

	public ServiceResponse<String> retrievePassword(RegistInfo info)
			throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.retrievePassword(info);
		return disposeRequestResponse(RequestType.REQUEST_RETRIEVE_PASSWORD,
				jsonResponce);
	}

	public ServiceResponse<String> modifyNickname(String accessToken,
			String openId, String nickname) throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.modifyNickname(accessToken,
				openId, nickname);
		return disposeRequestResponse(RequestType.REQUEST_MODIFY_NICKNAME,
				jsonResponce);
	}

	public ServiceResponse<String> modifyAccountBirthday(String accessToken,
			String openId, String date) throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.modifyAccountBirthday(
				accessToken, openId, date);
		return disposeRequestResponse(RequestType.REQUEST_MODIFY_BIRTHDAY,
				jsonResponce);
	}

	/**
	 * No separate openId is passed; the handler receives the whole LananAccount together with the
	 * token.
	 */
	public ServiceResponse<String> modifyAccountDetailInfo(String accessToken,
			LananAccount account) throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.modifyAccountDetailInfo(
				accessToken, account);
		return disposeRequestResponse(RequestType.REQUEST_MODIFY_DETAILINFO,
				jsonResponce);
	}

	public ServiceResponse<String> modifyAccountLocus(String accessToken,
			String openId, String locus) throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.modifyAccountLocus(accessToken,
				openId, locus);
		return disposeRequestResponse(RequestType.REQUEST_MODIFY_LOCUS,
				jsonResponce);
	}

	public ServiceResponse<String> modifyAccountPassword(String accessToken,
			String openId, String oldPassword, String newPassword)
			throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.modifyAccountPassword(
				accessToken, openId, oldPassword, newPassword);
		return disposeRequestResponse(RequestType.REQUEST_MODIFY_PASSWORD,
				jsonResponce);
	}

	public ServiceResponse<String> modifyAvatar(String accessToken,
			String openId, String avatar) throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.modifyAvatar(
				accessToken, openId, avatar);
		return disposeRequestResponse(RequestType.REQUEST_MODIFY_AVATAR,
				jsonResponce);
	}

	public ServiceResponse<String> modifyGender(String accessToken, String openId,
			String gender) throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.modifyGender(
				accessToken, openId, gender);
		return disposeRequestResponse(RequestType.REQUEST_MODIFY_GENDER,
				jsonResponce);
	}

	public ServiceResponse<String> submitFeedback(String accessToken,
			Feedback info) throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.submitFeedback(accessToken, info);
		return disposeRequestResponse(RequestType.REQUEST_SUBMIT_FEEDBACK,
				jsonResponce);
	}

	/**
	 * REQUEST_FEEDBACKS routes to convert2FeedbackList, so "data" must be an array; an empty array
	 * yields an empty list.
	 */
	public ServiceResponse<List<Feedback>> getFeedbackInfos(String accessToken,
			String openId) throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.getFeedbacks(accessToken, openId);
		return disposeRequestResponse(RequestType.REQUEST_FEEDBACKS,
				jsonResponce);
	}

	/**
	 * Returns a single matching account built from the "data" object, not a list.
	 */
	public ServiceResponse<LananAccount> findSomebody(String accessToken,
			String target) throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.findSomebody(accessToken, target);
		return disposeRequestResponse(RequestType.REQUEST_FIND_SOMEBODY,
				jsonResponce);
	}

	/**
	 * Only the group's id is sent, and the group must be non-null because getId is called on it
	 * before the request.
	 */
	public ServiceResponse<String> deleteGroup(String accessToken, LananGroup group)
			throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.deleteGroup(accessToken, group.getId());
		return disposeRequestResponse(RequestType.REQUEST_DELETE_GROUP,
				jsonResponce);
	}

	/**
	 * Bind and unbind methods all return the "data" field as text; the server's answer decides the
	 * outcome, and any non-success code is thrown.
	 */
	public ServiceResponse<String> bindMobileToAccount(String accessToken,
			String openId, String mobileNo, String validCode)
			throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.bindMobile(accessToken, openId,
				mobileNo, validCode);
		return disposeRequestResponse(RequestType.REQUEST_BIND_MOBILE,
				jsonResponce);
	}

	public ServiceResponse<String> unbindMobileFromAccount(String accessToken,
			String openId, String mobileNo, String validCode)
			throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.unbindMobile(accessToken,
				openId, mobileNo, validCode);
		return disposeRequestResponse(RequestType.REQUEST_UNBIND_MOBILE,
				jsonResponce);
	}

	public ServiceResponse<String> bindEmailToAccount(String accessToken,
			String openId, String email, String validCode)
			throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.bindEmail(accessToken, openId,
				email, validCode);
		return disposeRequestResponse(RequestType.REQUEST_BIND_EMAIL,
				jsonResponce);
	}

	public ServiceResponse<String> unbindEmailFromAccount(String accessToken,
			String openId, String email, String validCode)
			throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.unbindEmail(accessToken, openId,
				email, validCode);
		return disposeRequestResponse(RequestType.REQUEST_UNBIND_EMAIL,
				jsonResponce);
	}

	public ServiceResponse<String> bindQQToAccount(String accessToken,
			String openId, String qqNo) throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.bindQQ(accessToken, openId,
				qqNo);
		return disposeRequestResponse(RequestType.REQUEST_BIND_QQ,
				jsonResponce);
	}

	public ServiceResponse<String> unbindQQFromAccount(String accessToken,
			String openId, String qqNo) throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.unbindQQ(accessToken, openId,
				qqNo);
		return disposeRequestResponse(RequestType.REQUEST_UNBIND_QQ,
				jsonResponce);
	}

	public ServiceResponse<String> bindWeixinToAccount(String accessToken,
			String openId, String weixinNo) throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.bindWeixin(accessToken, openId,
				weixinNo);
		return disposeRequestResponse(RequestType.REQUEST_BIND_WEIXIN,
				jsonResponce);
	}

	public ServiceResponse<String> unbindWeixinFromAccount(String accessToken,
			String openId, String weixinNo) throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler.unbindWeixin(accessToken,
				openId, weixinNo);
		return disposeRequestResponse(RequestType.REQUEST_UNBIND_WEIXIN,
				jsonResponce);
	}

	/**
	 * Returns the server's "data" text; a refusal arrives as an AccountException carrying the
	 * server code.
	 */
	public ServiceResponse<String> applySubgroupAuth(String accessToken, String openId)
			throws AccountException {
		checkNetwork();
		String jsonResponce = mNetworkHandler
				.applySubgroupAuth(accessToken, openId);
		return disposeRequestResponse(
				RequestType.REQUEST_APPLY_SUBGROUP_AUTH, jsonResponce);
	}

	/**
	 * T is inferred from the calling method's declared return type; the value is produced by
	 * convert2RequestWantedData and cast unchecked.
	 */
	private <T> ServiceResponse<T> disposeRequestResponse(RequestType type,
			String responseString) throws AccountException {
		// An absent or empty body fails here with SERVER_RESPONSE_EPMTY_ERROR, so the parser and
		// converters never see a missing reply.
		if (responseString == null || responseString.equals("")) {
			throw new AccountException(AccountError.SERVER_RESPONSE_EPMTY_ERROR);
		}
		// the raw body may carry access and refresh tokens, so only the request type is logged
		Log.e("account", "response received: " + type);
			// The parsed top-level map is what both the success test and the converters read from.
			Map<String, Object> parseResult = JsonUtils
					.parseResponce(responseString);
			// Success returns converted data. Anything else is thrown, so callers never receive a
			// ServiceResponse for a failed request.
			if (checkRequestSuccess(parseResult)) {
				return convert2RequestWantedData(type, parseResult);
			} else {
				throw convert2LananExecption(parseResult);
			}

	}

	/**
	 *
	 * @param parseResult
	 * @return 操作成功时返回true，否则返回false
	 */
	protected boolean checkRequestSuccess(Map<String, Object> parseResult) {
		// && binds tighter than ||, so this is (code present and equal to 10000) or access_token
		// present. For example, {"code":10000} gives true, {"code":20001} gives false,
		// {"access_token":"x"} gives true and {"error":"invalid_grant"} gives false. The code is
		// read through toString, so a numeric 10000 and a text "10000" both match.
		return parseResult.containsKey(RESPONSE_CODE_KEY)
				&& Integer.parseInt(parseResult.get(RESPONSE_CODE_KEY).toString()) == REQUEST_SUCCESS_CODE || parseResult.containsKey("access_token");
	}

	/**
	 * Dispatches on the RequestType to the converter that builds the payload shape the caller
	 * declared.
	 */
	@SuppressWarnings("unchecked")
	protected <T> ServiceResponse<T> convert2RequestWantedData(
			RequestType type, Map<String, Object> parseResult)
			throws AccountException {
		ServiceResponse<?> response = null;
		// Single-account types read one object from "data"; list types read an array from "data";
		// REQUEST_ACCESS_TOKEN reads top-level token fields.
		switch (type) {
		case REQUEST_ACCESS_TOKEN:
			response = convert2AccessToken(parseResult);
			break;
		case REQUEST_BASIC_INFO:
		case REQUEST_DETAIL_INFO:
		case REQUEST_FRIEND_INFO:
		case REQUEST_THIRD_PARTY_LOGIN:
		case REQUEST_FIND_SOMEBODY:
			response = convert2Account(parseResult);
			break;
		case REQUEST_FRIENDS:
		case REQUEST_GROUP_MEMBERS:
		case REQUEST_GROUP_MANAGERS:
			response = convert2AccountList(parseResult);
			break;
		case REQUEST_FRIEND_APPLY:
			response = convert2FriendList(parseResult);
			break;
		case REQUEST_GROUPS:
			response = convert2GroupList(parseResult);
			break;
		case REQUEST_FEEDBACKS:
			response = convert2FeedbackList(parseResult);
			break;
		case REQUEST_FAMILY_MEMBERS:
			response = convert2FamilyMemberList(parseResult);
			break;
		// Every other type, including the check, send-code, modify, bind and unbind requests,
		// yields the "data" field's text.
		default:
			response = convert2String(parseResult);
			break;
		}
		// The caller's T must match the branch taken. requestAccessToken, for instance, declares
		// AccessToken and REQUEST_ACCESS_TOKEN builds one; a mismatch would surface as a
		// ClassCastException where the caller uses the data.
		return (ServiceResponse<T>) response;
	}

	/**
	 * The "data" text is split by parseCollectionResponse into one JSON string per element. Each
	 * is converted in array order, so a three-element array yields three groups in the same order.
	 */
	private ServiceResponse<List<LananGroup>> convert2GroupList(
			Map<String, Object> parseResult) throws AccountException {
		ServiceResponse<List<LananGroup>> response = createRequestResponse();
		List<LananGroup> lananGroups = new ArrayList<LananGroup>();
		List<String> array = JsonUtils.parseCollectionResponse(parseResult.get(
				RESPONSE_DATA_KEY).toString());
		for (int i = 0; i < array.size(); i++) {
			lananGroups.add(convertJson2LananGroup(array.get(i)));
		}
		response.setData(lananGroups);
		return response;
	}

	/**
	 * Each top-level key and value is handed to setValues as strings; which keys are kept is
	 * decided by LananGroup. Values arrive in whatever form toString gives for the parsed object.
	 */
	private LananGroup convertJson2LananGroup(String json)
			throws AccountException {
		Map<String, Object> data = JsonUtils.parseResponce(json);
		LananGroup lananGroup = new LananGroup();
		for (Map.Entry<String, Object> entry : data.entrySet()) {
			lananGroup.setValues(entry.getKey(), entry.getValue().toString());
		}
		return lananGroup;
	}

	/**
	 * Follows the same array-to-list steps as convert2GroupList, building Feedback objects.
	 */
	private ServiceResponse<List<Feedback>> convert2FeedbackList(
			Map<String, Object> parseResult) throws AccountException {
		ServiceResponse<List<Feedback>> response = createRequestResponse();
		List<Feedback> feedbacks = new ArrayList<Feedback>();
		List<String> array = JsonUtils.parseCollectionResponse(parseResult.get(
				RESPONSE_DATA_KEY).toString());
		for (int i = 0; i < array.size(); i++) {
			feedbacks.add(convertJson2Feedback(array.get(i)));
		}
		response.setData(feedbacks);
		return response;
	}

	/**
	 * Copies every key and value of one element into a Feedback through setValues.
	 */
	private Feedback convertJson2Feedback(String json) throws AccountException {
		Map<String, Object> data = JsonUtils.parseResponce(json);
		Feedback feedback = new Feedback();
		for (Map.Entry<String, Object> entry : data.entrySet()) {
			feedback.setValues(entry.getKey(), entry.getValue().toString());
		}
		return feedback;
	}

	/**
	 * Follows the same array-to-list steps, producing FamilyMember objects for
	 * REQUEST_FAMILY_MEMBERS.
	 */
	private ServiceResponse<List<FamilyMember>> convert2FamilyMemberList(
			Map<String, Object> parseResult) throws AccountException {
		ServiceResponse<List<FamilyMember>> response = createRequestResponse();
		List<FamilyMember> familyMembers = new ArrayList<FamilyMember>();
		List<String> array = JsonUtils.parseCollectionResponse(parseResult.get(
				RESPONSE_DATA_KEY).toString());
		for (int i = 0; i < array.size(); i++) {
			familyMembers.add(convertJson2FamilyMember(array.get(i)));
		}
		response.setData(familyMembers);
		return response;
	}

	/**
	 * Fills one FamilyMember from every key and value of an element.
	 */
	private FamilyMember convertJson2FamilyMember(String json)
			throws AccountException {
		Map<String, Object> data = JsonUtils.parseResponce(json);
		FamilyMember familyMember = new FamilyMember();
		for (Map.Entry<String, Object> entry : data.entrySet()) {
			familyMember.setValues(entry.getKey(), entry.getValue().toString());
		}
		return familyMember;
	}

	/**
	 * Used only for REQUEST_FRIEND_APPLY, turning each array element into a Friend rather than a
	 * LananAccount.
	 */
	private ServiceResponse<List<Friend>> convert2FriendList(Map<String, Object> parseResult) throws AccountException {
		ServiceResponse<List<Friend>> response = createRequestResponse();
		List<Friend> accounts = new ArrayList<Friend>();
		List<String> array = JsonUtils.parseCollectionResponse(parseResult.get(
				RESPONSE_DATA_KEY).toString());
		for (int i = 0; i < array.size(); i++) {
			accounts.add(convertJson2Friend(array.get(i)));
		}
		response.setData(accounts);
		return response;
	}

	/**
	 * Copies every key and value of one element into a Friend.
	 */
	private Friend convertJson2Friend(String json) throws AccountException {
		Map<String, Object> data = JsonUtils.parseResponce(json);
		Friend friend = new Friend();
		for (Map.Entry<String, Object> entry : data.entrySet()) {
			friend.setValues(entry.getKey(), entry.getValue().toString());
		}
		return friend;
	}

	/**
	 * Shared by the friend, group member and group manager list types; every element becomes a
	 * LananAccount.
	 */
	private ServiceResponse<List<LananAccount>> convert2AccountList(
			Map<String, Object> parseResult) throws AccountException {
		ServiceResponse<List<LananAccount>> response = createRequestResponse();
		List<LananAccount> accounts = new ArrayList<LananAccount>();
		List<String> array = JsonUtils.parseCollectionResponse(parseResult.get(
				RESPONSE_DATA_KEY).toString());
		for (int i = 0; i < array.size(); i++) {
			accounts.add(convertJson2Account(array.get(i)));
		}
		response.setData(accounts);
		return response;
	}

	/**
	 * Expects "data" to hold a single object, whose text is re-parsed into a LananAccount.
	 */
	private ServiceResponse<LananAccount> convert2Account(
			Map<String, Object> parseResult) throws AccountException {
		ServiceResponse<LananAccount> response = createRequestResponse();
		LananAccount account = convertJson2Account(parseResult.get(
				RESPONSE_DATA_KEY).toString());
		response.setData(account);
		return response;
	}

	/**
	 * Builds one LananAccount from every key and value of one object. convert2Account and
	 * convert2AccountList both use it, so the field mapping stays identical.
	 */
	private LananAccount convertJson2Account(String json)
			throws AccountException {
		Map<String, Object> data = JsonUtils.parseResponce(json);
		LananAccount account = new LananAccount();
		for (Map.Entry<String, Object> entry : data.entrySet()) {
			account.setValues(entry.getKey(), entry.getValue().toString());
		}
		return account;
	}

	/**
	 * If "data" is an object or array, the caller receives its whole text form rather than a
	 * parsed structure.
	 */
	private ServiceResponse<String> convert2String(Map<String, Object> parseResult) {
		ServiceResponse<String> response = createRequestResponse();
		response.setData(parseResult.get(RESPONSE_DATA_KEY).toString());
		return response;
	}

	/**
	 * Token replies carry their fields at the top level, so "data" is not read. All five keys are
	 * read, and expires_in is parsed as a long, so "7200" becomes 7200L.
	 */
	private ServiceResponse<AccessToken> convert2AccessToken(
			Map<String, Object> parseResult) {
		ServiceResponse<AccessToken> response = createRequestResponse();
		AccessToken accessToken = new AccessToken();
		accessToken.setAccessToken(parseResult.get("access_token").toString());
		accessToken
				.setRefreshToken(parseResult.get("refresh_token").toString());
		accessToken.setExpiresIn(Long.parseLong(parseResult.get("expires_in")
				.toString()));
		accessToken.setTokenType(parseResult.get("token_type").toString());
		accessToken.setScope(parseResult.get("scope").toString());
		response.setData(accessToken);
		return response;
	}

	/**
	 * Every response built here carries the success code, since failures are thrown instead of
	 * being returned with a code.
	 */
	private <T> ServiceResponse<T> createRequestResponse() {
		ServiceResponse<T> response = new ServiceResponse<T>();
		response.setCode(REQUEST_SUCCESS_CODE);
		return response;
	}

	/**
	 * Handles two failure shapes. With a code, {"code":20001,"data":"msg"} becomes
	 * AccountException(20001, "msg"). Without one, the "error" string is mapped to an AccountError
	 * constant.
	 */
	private AccountException convert2LananExecption(
			Map<String, Object> parseResult) {
		AccountException e = null;
		if (parseResult.containsKey(RESPONSE_CODE_KEY)) {
			int code = Integer.parseInt(parseResult.get(RESPONSE_CODE_KEY)
					.toString());
			e = new AccountException(code, parseResult.get(RESPONSE_DATA_KEY)
					.toString());
		} else {
			e = new AccountException(getUnplannedErrorCode(parseResult));
		}
		return e;
	}

	/**
	 * Compares the "error" value with the three constants in turn. For example, "invalid_client"
	 * maps to INVALID_CLIENT, and any unmatched string maps to UNKNOWN_ERROR.
	 */
	@SuppressWarnings("unused")
	protected int getUnplannedErrorCode(Map<String, Object> parseResult) {
		return  parseResult.get("error").toString().equals(RESPONSE_ERROR_INVALID_GRANT) ? AccountError.INVALID_GRANT :
				parseResult.get("error").toString().equals(RESPONSE_ERROR_INVALID_CLIENT) ? AccountError.INVALID_CLIENT
						: parseResult.get("error").toString().equals(RESPONSE_ERROR_UNAUTHORIZED) ? AccountError.UNAUTHORIZED_ERROR
								: AccountError.UNKNOWN_ERROR;
	}

	/**
	 * Every public request method calls this first, so an offline device gets NO_NETWORK_ERROR
	 * without the handler being invoked.
	 */
	private void checkNetwork() throws AccountException {
		if (!NetworkUtils.hasNetworkConnection(mContext)) {
			throw new AccountException(AccountError.NO_NETWORK_ERROR);
		}
	}
}
