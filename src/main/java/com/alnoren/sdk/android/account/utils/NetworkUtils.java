/*
 * Checks connectivity and performs blocking, form-encoded HTTP POSTs with the Apache HttpClient,
 * returning the response body as a string. requestByPost creates a fresh client for each call and
 * shuts its connection manager down afterwards. Each kind of failure maps to its own AccountError
 * code, so callers can show a matching message.
 */
package com.alnoren.sdk.android.account.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alnoren.sdk.android.account.Exception.AccountError;
import com.alnoren.sdk.android.account.Exception.AccountException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class NetworkUtils {

	/**
	 * True only when there is an active network and it reports itself available; with no active
	 * network the result is false.
	 */
	public static boolean hasNetworkConnection(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return networkInfo != null ? networkInfo.isAvailable() : false;
	}

	/**
	 * Sends the data as a form-encoded POST and returns the response body.
	 * 
	 * @param url
	 *            The request URL
	 */
	public static String requestByPost(String url, Map<String, String> data, String charset)throws AccountException
			 {
		// Only null is checked here; an empty string goes on to the request.
		if (url == null) {
			throw new AccountException(AccountError.REQUEST_URL_EMPTY_ERROR, "");
		}

		// Built before the try, so an exception thrown while parsing the URL is not turned into an
		// AccountException.
		HttpPost post = new HttpPost(url);
		HttpClient client = new DefaultHttpClient();

		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			if (data != null) {
				for (Map.Entry<String, String> me : data.entrySet()) {
					params.add(new BasicNameValuePair(me.getKey(), me.getValue()));
				}
			}
			// An unknown charset name raises UnsupportedEncodingException, reported as
			// NETWORK_ENCODING_ERROR. A null data map sends an empty form.
			post.setEntity(new UrlEncodedFormEntity(params, charset));
			// The status code is never checked, so the body of an error response is returned just
			// like a success body.
			HttpResponse response = client.execute(post);
			StatusLine statusLine = response.getStatusLine();
			if (statusLine != null) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					return readInputStream(entity.getContent());
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new AccountException(AccountError.NETWORK_ENCODING_ERROR, e.getMessage());
		} catch (ClientProtocolException e) {
			throw new AccountException(AccountError.NETWORK_PROTOCOL_ERROR, e.getMessage());
		} catch (ConnectException e) {
			// ClientProtocolException and ConnectException are both IOExceptions, so they are
			// caught before it to keep their own codes, 12 and 14.
			throw new AccountException(AccountError.NETWORK_CONNECT_ERROR, e.getMessage());
		} catch (IOException e) {
			throw new AccountException(AccountError.NETWORK_IO_ERROR, e.getMessage());
		} catch (IllegalStateException e) {
			throw new AccountException(AccountError.NETWORK_ILLEGAL_ERROR, e.getMessage());
		} catch (Exception e) {
			throw new AccountException(AccountError.NETWORK_UNKNOWN_ERROR, e.getMessage());
		} finally {
			// Runs after readInputStream has consumed the body, so the returned string is complete
			// before the connection manager closes.
			client.getConnectionManager().shutdown();
		}
		// Reached only when there is no status line or no entity; it is reported as a connect
		// error with an empty message.
		throw new AccountException(AccountError.NETWORK_CONNECT_ERROR, "");

	}

	// 从输入流中读取数据
	private static String readInputStream(InputStream inputStream) throws IOException {
		// A null stream gives null, not an empty string.
		if (inputStream != null) {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int length = 0;
			try {
				while ((length = inputStream.read(buf)) != -1) {
					outputStream.write(buf, 0, length);
				}
			} finally {
				inputStream.close();
			}
			// Bytes are decoded with the platform default charset, not with the charset used for
			// the request.
			return new String(outputStream.toByteArray());
		}
		return null;
	}

	/**
	 * Returns the type name when it is "WIFI", otherwise the network's extra info, and null when
	 * no active network is available.
	 */
	private static String getNetWorkTypeName(Context context) {
		String typeName = null;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			if (info.getTypeName().equals("WIFI")) {
				typeName = info.getTypeName();// WIFI
			} else {
				typeName = info.getExtraInfo();
			}
		}
		return typeName;
	}

}
