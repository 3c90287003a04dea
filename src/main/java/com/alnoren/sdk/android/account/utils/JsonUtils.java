/*
 * Converts between JSON text and Java collections with org.json. Every parse or build failure
 * prints its stack trace and is rethrown as AccountException with RESPONSE_PARSE_ERROR and the
 * cause's message. Objects become maps, arrays become JSONArray or string lists, and maps become
 * JSONObject.
 */
package com.alnoren.sdk.android.account.utils;

import com.alnoren.sdk.android.account.Exception.AccountError;
import com.alnoren.sdk.android.account.Exception.AccountException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {

	/**
	 * Copies every top-level key with its raw value, so nested objects stay JSONObject or
	 * JSONArray and JSON null becomes JSONObject.NULL. Text whose first value is not an object
	 * fails the cast, and the broad catch converts that failure too.
	 */
	public static Map<String, Object> parseResponce(String resultStr) throws AccountException {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			JSONTokener jsonParser = new JSONTokener(resultStr);
			JSONObject jsonResult = (JSONObject) jsonParser.nextValue();
			Iterator<String> iterator = jsonResult.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				Object value = jsonResult.get(key);
				result.put(key, value);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new AccountException(AccountError.RESPONSE_PARSE_ERROR, ex.getMessage());
		}
		return result;
	}

	public static Map<String, Object> parseResponce(String resultStr, String[] dataKeys) throws AccountException {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			JSONTokener jsonParser = new JSONTokener(resultStr);
			JSONObject jsonResult = (JSONObject) jsonParser.nextValue();
			// A missing key makes get throw, so the whole call fails instead of returning a
			// partial map. Each value is stored as its toString: for example 5 becomes "5", and a
			// nested object becomes its JSON text.
			for (String key : dataKeys) {
				String value = jsonResult.get(key).toString();
				result.put(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AccountException(AccountError.RESPONSE_PARSE_ERROR, e.getMessage());
		}
		return result;
	}

	/**
	 * 转换成json串
	 */
	public static final JSONObject wrapData2Json(Map<String, Object> data) throws AccountException {
		// Null or empty input returns null, not an empty object.
		JSONObject json = null;
		if (data != null && !data.isEmpty()) {
			json = new JSONObject();
			Iterator<Map.Entry<String, Object>> iterator = data.entrySet().iterator();
			try {
				while (iterator.hasNext()) {
					Map.Entry<String, Object> entry = iterator.next();
					json.put(entry.getKey(), entry.getValue());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				throw new AccountException(AccountError.RESPONSE_PARSE_ERROR, e.getMessage());
			}
		}
		return json;
	}

	public static JSONObject wrapData2JsonObject(String data) throws AccountException {
		try {
			return new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new AccountException(AccountError.RESPONSE_PARSE_ERROR, e.getMessage());
		}

	}

	public static JSONArray wrapData2JsonArray(String data) throws AccountException {
		try {
			return new JSONArray(data);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new AccountException(AccountError.RESPONSE_PARSE_ERROR, e.getMessage());
		}
	}

	public static List<String> parseCollectionResponse(String data) throws AccountException {
		try {
			List<String> result = new ArrayList<String>();
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				result.add(array.getString(i));
			}
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
			throw new AccountException(AccountError.RESPONSE_PARSE_ERROR, e.getMessage());
		}
	}

}
