/*
 * Package-private generic code/data pair whose data is typed, unlike the Object data in
 * AccountOauthResponse.
 */
package com.alnoren.sdk.android.account;

/**
 * 服务端的返回结果，data为转换后的数据
 */
class ServiceResponse<T> {

	private int code;

	private T data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
