package com.alnoren.sdk.android.account;

/**
 * <b>功能描述：</b>账户服务常量。
 * <p>
 * <b>使用示例：</b><br>
 * （1）AccountContants.RequestUrl.REQUEST_SEND_SMS_VCODE_URL;<br>
 * （2）AccountContants.VcodeType.SMS;<br>
 */
public final class AccountContants {
	/**
	 * <b>功能描述：</b>用户性别。
	 */
	public static final class AccountGender {
		/** 男性。 */
		public static final int MALE = 1;

		/** 女性。 */
		public static final int FEMALE = 2;

		/** 保密。 */
		public static final int SECRET = 3;
	}

	/**
	 * <b>功能描述：</b>验证码类型。
	 */
	public static final class VcodeType {
		/** 短信验证码。 */
		public static final int SMS = 1;

		/** 邮件验证码。 */
		public static final int EMAIL = 2;
	}

	/**
	 * <b>功能描述：</b>请求响应码。
	 */
	public static final class ResponseCode {
		/** 请求成功。 */
		public static final int REQUEST_SUCCESS = 10000;
	}

	/**
	 * <b>功能描述：</b>请求URL
	 */
	static final class RequestUrl {
		/** 注册账户 */
		public static final String REQUEST_REGIST_ACCOUNT_URL = "/app/regAcc";
		
		/** 第三方注册账户 */
		public static final String REQUEST_THIRD_REGIST_ACCOUNT_URL = "/app/thirdReg";

		/** 游客注册 */
		public static final String REQUEST_REGIST_GUEST_URL = "/app/regGst";
		
		/** 检查账户可用性。 */
		public static final String REQUEST_CHECK_ACCOUNT_AVAILABLE_URL = "/app/checkAccount";

		/** 检查手机可用性。 */
		public static final String REQUEST_CHECK_MOBILE_AVAILABLE_URL = "/app/checkMobile";

		/** 检查邮件可用性。 */
		public static final String REQUEST_CHECK_EMAIL_AVAILABLE_URL = "/app/checkEmail";
		

		/** 检查已绑定手机可用性。 */
		public static final String REQUEST_CHECK_BINDED_MOBILE_AVAILABLE_URL = "/app/checkBindedMobile";

		/** 检查已绑定邮件可用性。 */
		public static final String REQUEST_CHECK_BINDED_EMAIL_AVAILABLE_URL = "/app/checkBindedEmail";

		/** 发送短信验证码。 */
		public static final String REQUEST_SEND_SMS_VCODE_URL = "/app/sendSmsVcode";

		/** 发送邮件验证码。 */
		public static final String REQUEST_SEND_EMAIL_VCODE_URL = "/app/sendMailVcode";

		/** 发送手机验证码。(不检验是否存在) */
		public static final String SEND_PHONE_VCODE_NOCHECK = "/app/sendVcodenocheck";
		
		/** 绑定手机。 */
		public static final String REQUEST_BIND_MOBILE_URL = "/oauth/bindMobile";

		/** 绑定邮件。 */
		public static final String REQUEST_BIND_EMAIL_URL = "/oauth/bindEmail";
		
		/** 第三方登录。 */
		public static final String THIRD_LOGIN_QQ_URL = "/account/thirdQQLogin";
		
		/** 第三方登录。 */
		public static final String THIRD_LOGIN_WECHAT_URL = "/account/thirdWeixinLogin";

		/** 解绑手机。 */
		public static final String REQUEST_UNBIND_MOBILE_URL = "/oauth/unbindMobile";

		/** 解绑邮件。 */
		public static final String REQUEST_UNBIND_EMAIL_URL = "/oauth/unbindEmail";

		/** 获取详细信息。 */
		public static final String REQUEST_DETAIL_INFO_URL = "/oauth/getDetailInfo";

		/** 获取基础信息。 */
		public static final String REQUEST_BASIC_INFO_URL = "/oauth/getInfo";
		
		/** 获取其他用户信息  */
		public static final String REQUEST_FRIEND_INFO_URL = "/oauth/getFriendInfo";

		/** 修改密码。 */
		public static final String REQUEST_MODIFY_PASSWORD_URL = "/oauth/mdfyPwd";

		/** 修改昵称。 */
		public static final String REQUEST_MODIFY_NICKNAME_URL = "/oauth/mdfyNick";

		/** 修改出生日期。 */
		public static final String REQUEST_MODIFY_BIRTHDAY_URL = "/oauth/mdfyBirthday";

		/** 修改性别。 */
		public static final String REQUEST_MODIFY_GENDER_URL = "/oauth/mdfyGender";

		/** 修改头像。 */
		public static final String REQUEST_MODIFY_AVATAR_URL = "/oauth/mdfyAvatar";
		
		/** 修改详细信息 */
		public static final String REQUEST_MODIFY_DETAILINFO_URL = "/oauth/mdfyDetailInfo";
		
		/** 获取反馈 */
		public static final String REQUEST_FEEDBACKS_URL = "/oauth/getFeedback";
		
		/** 提交反馈 */
		public static final String REQUEST_SUBMIT_FEEDBACK_URL = "/oauth/feedback";
		
		/** 查找用户 */
		public static final String REQUEST_FIND_SOMEBODY_URL = "/oauth/findsb";
		
		/** 获取OpenID */
		public static final String REQUEST_OPENID_URL = "/oauth/getOpenID";
		
		/** 修改地域 */
		public static final String REQUEST_MODIFY_LOCUS_URL = "/oauth/mdfyLocus";

		/** 找回密码。 */
		public static final String REQUEST_RETRIEVE_PASSWORD_URL = "/app/retrievePwd";
		
		/** 获取访问令牌 */
		public static final String REQUEST_ACCESS_TOKEN_URL = "/oauth/token";
		
		/** 绑定qq。 */
		public static final String REQUEST_BIND_QQ_URL = "/oauth/bindQQ";
		
		/** 解绑QQ。 */
		public static final String REQUEST_UNBIND_QQ_URL = "/oauth/unbindQQ";
		
		/** 绑定微信。 */
		public static final String REQUEST_BIND_WEIXIN_URL = "/oauth/bindWeixin";
		
		/** 解绑微信。 */
		public static final String REQUEST_UNBIND_WEIXIN_URL = "/oauth/unbindWeixin";
		
		/** 申请加入子组 */
		public static final String REQUEST_APPLY_SUBGROUP_AUTH_URL = "/oauth/applySubgroupAuth";

	}

	/**
	 * <b>功能描述：</b>请求key
	 */
	static final class RequestParameter {
		/** 微信号。 */
		public static final String REQUEST_PARAM_WEIXIN = "weixin";
		
		/** QQ号。 */
		public static final String REQUEST_PARAM_QQ = "qq";
		
		/** 上级。 */
		public static final String REQUEST_PARAM_PARENT = "parent";
		
		/** 账户名。 */
		public static final String REQUEST_PARAM_ACCOUNT_NAME = "username";
		
		/** 账户密码。 */
		public static final String REQUEST_PARAM_ACCOUNT_PASSWORD = "password";

		/** 旧密码。 */
		public static final String REQUEST_PARAM_OLD_PASSWORD = "oldpwd";

		/** 新密码。 */
		public static final String REQUEST_PARAM_NEW_PASSWORD = "newpwd";

		/** 昵称。 */
		public static final String REQUEST_PARAM_NICKNAME = "nickname";

		/** 手机。 */
		public static final String REQUEST_PARAM_MOBILE = "mobile";

		/** 邮件。 */
		public static final String REQUEST_PARAM_EMAIL = "email";

		/** 客户端ID */
		public static final String REQUEST_PARAM_CLIENT_ID = "client_id";
		
		/** 客户端密钥 */
		public static final String REQUEST_PARAM_CLIEND_SECRET = "client_secret";

		/** 授权类型 */
		public static final String REQUEST_PARAM_GRANT_TYPE = "grant_type";

		/** 授权范围。 */
		public static final String REQUEST_PARAM_SCOPE = "scope";

		/** 性别 */
		public static final String REQUEST_PARAM_GENDER = "gender";

		/** 设备。 */
		public static final String REQUEST_PARAM_DEVICE = "device";

		/** 访问标志 */
		public static final String REQUEST_PARAM_TOKEN = "access_token";

		/** 开放ID 第三方平台 */
		public static final String REQUEST_PARAM_OPENID = "open_id";
		/** 头像 */
		public static final String REQUEST_PARAM_AVATAR = "avatar";

		/** 生日 */
		public static final String REQUEST_PARAM_BIRTHDAY = "birthday";

		/** 年龄 */
		public static final String REQUEST_PARAM_AGE = "age";

		/** 职业 */
		public static final String REQUEST_PARAM_PROFESSION = "profession";

		/** 地址 */
		public static final String REQUEST_PARAM_ADDRESS = "address";

		/** 名字 */
		public static final String REQUEST_PARAM_NAME = "name";

		/** 验证码 */
		public static final String REQUEST_PARAM_VCODE = "vcode";
		
		/** 账户id,邮件,手机 */
		public static final String REQUEST_PARAM_LINKWAY = "linkway";
		
		/** 主体 */
		public static final String REQUEST_PARAM_BASIS = "basis";
		
		/** 内容 */
		public static final String REQUEST_PARAM_FEEDBACK = "feedback";
		
		/** 地域 */
		public static final String REQUEST_PARAM_LOCUS = "locus";
		
		/** 身份证号 */
		public static final String REQUEST_PARAM_IDNUMBER = "idnum";

	}

	/**
	 * <b>功能描述：</b>响应key
	 */
	static final class ResponseKey {
		/** 响应码。 */
		public static final String RESPONSE_KEY_CODE = "code";

		/** 响应数据。 */
		public static final String RESPONSE_KEY_DATA = "data";
		
		/** 错误信息。 */
		public static final String RESPONSE_KEY_ERROR = "error";

		/** 错误详细描述。*/
		public static final String RESPONSE_KEY_ERROR_DESCRIPTION = "error_description";

		/** 授权范围。 */
		public static final String RESPONSE_KEY_SCOPE = "scope";

		/** 授权类型 */
		public static final String RESPONSE_KEY_TOKEN_TYPE = "token_type";

		/** 验证标识 */
		public static final String RESPONSE_KEY_ACCESS_TOKEN = "access_token";

		/** 到期时间 */
		public static final String RESPONSE_KEY_EXPRIES_IN = "expires_in";

		/** 刷新标识 */
		public static final String RESPONSE_KEY_REFRESH_TOKEN = "refresh_token";
		
	}
}
