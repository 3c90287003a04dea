/*
 * Group model holding only an id. The id is settable directly or through setValues from the id
 * key; other keys are ignored, and getJsonParams returns null.
 */
package com.alnoren.sdk.android.account.model;

import java.util.Map;

public final class LananGroup extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String id;// 分组ID

	@Override
	public void setValues(String key, String value) {
		if ("id".equals(key)) {
			id = value;
		}
	}

	@Override
	public Map<String, Object> getJsonParams() {
		return null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
