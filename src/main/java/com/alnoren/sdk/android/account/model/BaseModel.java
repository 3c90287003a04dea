/*
 * Base for serializable models filled from string maps. initModel passes each entry to the
 * subclass's setValues and returns the model itself, or null for a null map; subclasses also
 * supply getJsonParams.
 */
package com.alnoren.sdk.android.account.model;

import java.io.Serializable;
import java.util.Map;

public abstract class BaseModel implements Serializable {

	protected static final long serialVersionUID = 1L;

	public BaseModel initModel(Map<String, String> datas) {
		if (datas == null) {
			return null;
		}

		for (Map.Entry<String, String> entry : datas.entrySet()) {
			setValues(entry.getKey(), entry.getValue());
		}
		return this;
	}

	protected abstract void setValues(String key, String value);

	public abstract Map<String, Object> getJsonParams();

}
