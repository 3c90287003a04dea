/*
 * OAuth token model filled from standard token-response keys by setValues. Keys other than the
 * five listed are ignored, and their fields stay null or 0. getJsonParams returns null.
 */
package com.alnoren.sdk.android.account.model;

import java.util.Map;

public final class AccessToken extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String accessToken;// 访问令牌

	private String refreshToken;// 刷新令牌

	/**
	 * Lifetime in seconds; it stays 0 until an expires_in key is received.
	 */
	private long expiresIn;// 有效期（秒）

	private String tokenType;// 令牌类型

	private String scope;// 授权范围

	@Override
	public void setValues(String key, String value) {
		if ("access_token".equals(key)) {
			accessToken = value;
		} else if ("refresh_token".equals(key)) {
			refreshToken = value;
		} else if ("expires_in".equals(key)) {
			// Long.parseLong throws NumberFormatException for null, decimal or other non-numeric
			// text: "7200" parses, but "7200.0" throws.
			expiresIn = Long.parseLong(value);
		} else if ("token_type".equals(key)) {
			tokenType = value;
		} else if ("scope".equals(key)) {
			scope = value;
		}
	}

	/**
	 * Returns null, so a token supplies no parameter map.
	 */
	@Override
	public Map<String, Object> getJsonParams() {
		return null;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getTokenType() {
		return tokenType;
	}

	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}
}
