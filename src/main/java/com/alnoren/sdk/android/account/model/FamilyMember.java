/*
 * BaseModel with no fields: setValues ignores every key, and getJsonParams returns null.
 */
package com.alnoren.sdk.android.account.model;

import java.util.Map;

public final class FamilyMember extends BaseModel {

	private static final long serialVersionUID = 1L;

	@Override
	public void setValues(String key, String value) {
	}

	@Override
	public Map<String, Object> getJsonParams() {
		return null;
	}
}
