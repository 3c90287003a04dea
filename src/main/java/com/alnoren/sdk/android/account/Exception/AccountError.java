/*
 * Integer error codes 1 to 18, each distinct, carried by AccountException. NetworkUtils reports
 * each kind of HTTP failure with one of the NETWORK_ codes or REQUEST_URL_EMPTY_ERROR, JsonUtils
 * uses RESPONSE_PARSE_ERROR for every parse failure, and BirdAccountActivityHelper maps the codes
 * to alert strings.
 */
package com.alnoren.sdk.android.account.Exception;

/**
 * 账户错误码
 */
public class AccountError {

	public static final int UNKNOWN_ERROR = 1;// 未知错误

	public static final int INVALID_GRANT = 2;// 无效授权

	public static final int UNAUTHORIZED_ERROR = 3;// 未授权错误

	public static final int INVALID_CLIENT = 4;// 没有找到注册的app

	public static final int CANCEL_LOGIN = 5;// 取消登录

	public static final int NO_NETWORK_ERROR = 6;// 无网络错误

	public static final int RESPONSE_PARSE_ERROR = 7;// 解析json出错

	public static final int REQUEST_URL_EMPTY_ERROR = 8;// 请求的url为空

	public static final int NETWORK_IO_ERROR = 9;// IOException

	public static final int NETWORK_UNKNOWN_ERROR = 10;// Exception

	public static final int NETWORK_ILLEGAL_ERROR = 11;// IllegalStateException

	public static final int NETWORK_PROTOCOL_ERROR = 12;// ClientProtocolException

	public static final int NETWORK_ENCODING_ERROR = 13;// UnsupportedEncodingException

	public static final int NETWORK_CONNECT_ERROR = 14;// ConnectException

	/**
	 * Distinct from REQUEST_URL_EMPTY_ERROR (8), which is the code NetworkUtils raises for a null
	 * URL. The helper's message switch has no case for 15 or 16, so both produce an empty alert
	 * string.
	 */
	public static final int SERVER_URL_EMPTY_ERROR = 15;// 请求URL为空

	public static final int SERVER_RESPONSE_EPMTY_ERROR = 16;// 结果为空

	public static final int NOT_LOGIN_ERROR = 17;// 尚未登陆

	public static final int RESPONSE_CONVERT_ERROR = 18;// 结果转换出错

}
