/*
 * Process-wide singleton linking one Activity and its WebView with the loaded page. attach must
 * run before the other methods, since both dereference the stored activity and view, and a later
 * attach replaces them. Calls from Java to the page and share requests from the page are both
 * moved onto the UI thread.
 */
package com.alnoren.step.bird;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alnoren.step.bird.sharesdk.ShareModel;
import com.alnoren.step.bird.sharesdk.ShareSdkHelper;

/**
 * Java与页面JavaScript之间的桥
 */
public class JsBridge {

	private static final JsBridge instance = new JsBridge();

	private Activity mActivity;

	private WebView mWebView;

	public static JsBridge getInstance() {
		return instance;
	}

	/**
	 * 绑定页面所在的WebView，并作为页面的JavaScript接口
	 */
	public void attach(Activity activity, WebView webView) {
		mActivity = activity;
		mWebView = webView;
		// Exposed to page script as JsBridge from the next page load on. Only @JavascriptInterface
		// methods, here share, are callable from script.
		webView.addJavascriptInterface(this, "JsBridge");
	}

	/**
	 * 在UI线程执行页面的JavaScript函数name()
	 */
	public void JavaCallJsMethod(final String name) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// For name "refresh" this loads javascript:refresh(), calling the function with no
				// arguments.
				mWebView.loadUrl("javascript:" + name + "()");
			}
		});
	}

	/**
	 * 页面发起分享：打开分享面板，微信好友一项调用一键分享
	 */
	@JavascriptInterface
	public void share(final String title, final String text, final String url, final String image) {
		// WebView invokes interface methods off the UI thread, so creating and showing the popup
		// is posted to it.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SharePopWindow window = new SharePopWindow(mActivity, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener ignores which view was clicked and shares the same four
						// page-supplied values.
						ShareSdkHelper.Companion.getInstance().DoOneKeyShare(new ShareModel(title, text, url, image));
					}
				});
				window.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);
			}
		});
	}
}
