/*
 * Holder for the result of manager calls. The tests read `data` as a LananAccount, a Feedback
 * list, an open ID string or error text.
 */
package com.alnoren.sdk.android.account;

/**
 * 账户接口的返回对象：code为10000时成功，data为返回数据；否则data为错误消息
 */
public class AccountOauthResponse {

	private int code;

	private Object data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
