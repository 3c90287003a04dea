package com.alnoren.step.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.alnoren.sdk.android.account.AccountOauthManager;
import com.alnoren.sdk.android.account.AccountTestSupport;
import com.alnoren.step.bird.sharesdk.ShareSdkApplication;
import com.alnoren.step.bird.sharesdk.ShareSdkHelper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start, and the SDK sample's; the README starts the app through this test. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void setUp() throws Exception {
		AccountTestSupport.clearSingletons();
		AccountTestSupport.clear(ShareSdkHelper.class, "instance");
	}

	@Test
	public void appStartsWithThePageAndTheHelpersJoined() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(RuntimeEnvironment.getApplication() instanceof ShareSdkApplication);

		WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/index.html", shadowOf(page).getLastLoadedUrl());
		assertSame(JsBridge.getInstance(), shadowOf(page).getJavascriptInterface("JsBridge"));
		try (InputStream in = activity.getAssets().open("index.html")) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html.contains("function shareSuccess") && html.contains("function shareCallBack")
					&& html.contains("function shareFailed") && html.contains("JsBridge.share("));
		}
		assertSame(activity, ShareSdkHelper.Companion.getInstance().getMLoginListener());
		assertFalse(AccountOauthManager.getInstance(null, null, null, null).isLogin());
	}

	@Test
	public void sdkSampleStarts() {
		Robolectric.buildActivity(com.alnoren.sdk.android.account.MainActivity.class).setup();
		assertFalse(AccountOauthManager.getInstance(null, null, null, null).getDeviceID().isEmpty());
	}
}
