/*
 * Checked exception that pairs an AccountError code with an optional message. getErrorAlertMessage
 * first asks the overridable getErrorMessage(Context), which returns null here, and falls back to
 * the stored message.
 */
package com.alnoren.sdk.android.account.Exception;

import android.content.Context;

/**
 * 账户异常相关类
 */
public class AccountException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int mErrorCode;

	private String mErrorMessage;

	public AccountException(int errCode) {
		// Defaults the message to an empty string, so getErrorMessage returns "" rather than null.
		this(errCode, "");
	}

	public AccountException(int errCode, String errMessage) {
		mErrorCode = errCode;
		mErrorMessage = errMessage;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}

	public String getErrorAlertMessage(Context context) {
		String message = getErrorMessage(context);
		if (message == null) {
			message = getErrorMessage();
		}
		return message;
	}

	protected String getErrorMessage(Context context) {
		return null;
	}

}
