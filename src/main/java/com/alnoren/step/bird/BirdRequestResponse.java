/*
 * Pairs a request type with an account response. getCode and getData forward to that response, so
 * it must not be null.
 */
package com.alnoren.step.bird;

import com.alnoren.sdk.android.account.AccountOauthResponse;

public class BirdRequestResponse {

	private final BirdRequestType mType;

	private final AccountOauthResponse mResponse;

	public BirdRequestResponse(BirdRequestType type, AccountOauthResponse response) {
		mType = type;
		mResponse = response;
	}

	public int getCode() {
		return mResponse.getCode();
	}

	public Object getData() {
		return mResponse.getData();
	}
}
