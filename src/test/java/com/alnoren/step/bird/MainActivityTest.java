package com.alnoren.step.bird;

import static com.alnoren.sdk.android.account.AccountTestSupport.info;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.alnoren.sdk.android.account.AccountOauthManager;
import com.alnoren.sdk.android.account.AccountTestSupport;
import com.alnoren.sdk.android.account.model.LananAccount;
import com.alnoren.step.bird.sharesdk.ShareSdkHelper;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import accountservice.AccountServer;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/** What the app does, from MainActivity as the app joins its parts, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private AccountServer server;
	private MainActivity activity;
	private BirdAccountActivityHelper helper;
	private AccountOauthManager manager;

	@Before
	public void setUp() throws Exception {
		AccountTestSupport.clearSingletons();
		AccountTestSupport.clear(ShareSdkHelper.class, "instance");
		Field platforms = ShareSDK.class.getDeclaredField("sPlatforms");
		platforms.setAccessible(true);
		((Map<?, ?>) platforms.get(null)).clear();
		server = AccountTestSupport.startServer(BirdAccountManager.getInstance().getAppKey(),
				BirdAccountManager.getInstance().getAppSecret());
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		helper = activity.getAccountHelper();
		manager = AccountOauthManager.getInstance(null, null, null, null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Waits for the handler to show the outcome of the helper's request. */
	private String toastAfter(Runnable request) throws InterruptedException {
		int shown = ShadowToast.shownToastCount();
		request.run();
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowToast.shownToastCount() > shown) {
				return ShadowToast.getTextOfLatestToast();
			}
			Thread.sleep(20);
		}
		fail("nothing shown");
		return null;
	}

	private String success() {
		return activity.getString(R.string.request_success);
	}

	private SharedPreferences birddata() {
		return activity.getSharedPreferences("birddata", Context.MODE_PRIVATE);
	}

	private void registerAndLogin(String account, String password, String mobile) throws Exception {
		assertEquals(success(), toastAfter(() -> helper.sendVcode(mobile)));
		assertEquals(success(), toastAfter(() -> helper.regist(info(account, password, mobile, server.sentVcode(mobile)))));
		assertEquals(success(), toastAfter(() -> helper.userLogin(account, password)));
	}

	@Test
	public void loginShowsSuccessOrTheLocalizedFailure() throws Exception {
		registerAndLogin("amy", "pw", "13900000001");
		assertTrue(manager.isLogin());
		assertEquals(activity.getString(R.string.account_account_or_password_incorrect),
				toastAfter(() -> helper.userLogin("amy", "wrong")));
		server.stop();
		String unreachable = toastAfter(() -> helper.userLogin("amy", "pw"));
		assertTrue(unreachable, unreachable.equals(activity.getString(R.string.account_network_unkown_error))
				|| unreachable.equals(activity.getString(R.string.account_no_network_login)));
	}

	@Test
	public void guestLogin() throws Exception {
		assertEquals(success(), toastAfter(() -> helper.requestOauthGuestLogin()));
		assertTrue(manager.isLogin());
	}

	@Test
	public void registerWithEitherCodeRequest() throws Exception {
		registerAndLogin("bea", "pw", "13900000002");
		assertEquals(success(), toastAfter(() -> helper.sendVcodeforreg("13900000003", "cat")));
		String code = server.sentVcode("13900000003");
		assertEquals(success(), toastAfter(() -> helper.regist(info("cat", "pw", "13900000003", code))));
		assertEquals(10002, manager.checkAccountAvailable("cat").getCode());
		assertEquals("username already in use: cat", toastAfter(() -> helper.regist(info("cat", "pw", "", ""))));
	}

	@Test
	public void passwordsRetrieveAndChange() throws Exception {
		registerAndLogin("dan", "old", "13900000004");
		assertEquals(success(), toastAfter(() -> helper.updatePwd("old", "new")));
		assertEquals(10000, manager.requestOauthLogin("dan", "new").getCode());

		assertEquals(success(), toastAfter(() -> helper.sendVcode2("13900000004", "dan")));
		String code = server.sentVcode("13900000004");
		assertEquals(success(), toastAfter(() -> helper.updatePwd(info("dan", "newer", "13900000004", code))));
		assertEquals(10000, manager.requestOauthLogin("dan", "newer").getCode());
	}

	@Test
	public void profileReadAndChange() throws Exception {
		registerAndLogin("eve", "pw", "13900000005");
		assertEquals(success(), toastAfter(() -> helper.requestAccountDetailInfo()));
		assertEquals(success(), toastAfter(() -> helper.requestModifyGender("2")));
		assertEquals(success(), toastAfter(() -> helper.requestModifyBirthday("2000-02-29")));
		LananAccount account = (LananAccount) manager.requestAccountDetailInfo().getData();
		assertEquals(2, account.getGender());
		assertEquals("2000-02-29", account.getBirthday());

		account.setRealName("Eve");
		account.setAddress("West Lake Road 1");
		assertEquals(success(), toastAfter(() -> helper.requestModifyDetailInfo(account)));
		LananAccount changed = (LananAccount) manager.requestAccountDetailInfo().getData();
		assertEquals("Eve", changed.getRealName());
		assertEquals("West Lake Road 1", changed.getAddress());
	}

	@Test
	public void bindAndUnbindMobile() throws Exception {
		registerAndLogin("fay", "pw", "13900000006");
		assertEquals(success(), toastAfter(() -> helper.sendVcodeforreg("13900000007", "fay")));
		String bind = server.sentVcode("13900000007");
		assertEquals(success(), toastAfter(() -> helper.bindMobileToAccount("13900000007", bind)));
		assertEquals("13900000007", ((LananAccount) manager.requestAccountDetailInfo().getData()).getMobile());

		assertEquals(success(), toastAfter(() -> helper.sendVcode2("13900000007", "fay")));
		String unbind = server.sentVcode("13900000007");
		assertEquals(success(), toastAfter(() -> helper.unbindMobileFromAccount("13900000007", unbind)));
		assertEquals("", ((LananAccount) manager.requestAccountDetailInfo().getData()).getMobile());
	}

	@Test
	public void thirdPartyLoginThroughShowUserThenTheCachedSignIn() throws Exception {
		ShareSdkHelper share = ShareSdkHelper.Companion.getInstance();
		for (String platform : new String[] { QQ.NAME, "Wechat" }) {
			ShareSDK.getPlatform(platform).getDb().signIn(platform + "-id", platform + " user",
					"http://a/" + platform + ".png", "m");
			assertFalse(ShareSDK.getPlatform(platform).isAuthValid());
			assertEquals(success(), toastAfter(() -> share.disposeLogin(activity, platform)));
			assertTrue(manager.isLogin());
			LananAccount account = (LananAccount) manager.requestAccountDetailInfo().getData();
			assertEquals(platform + "-id", platform.equals(QQ.NAME) ? account.getQq() : account.getWeixin());
			assertEquals(1, account.getGender());
			assertEquals("http://a/" + platform + ".png", birddata().getString("avatar", null));

			helper.logout();
			assertTrue(ShareSDK.getPlatform(platform).isAuthValid());
			assertEquals(success(), toastAfter(() -> share.disposeLogin(activity, platform)));
			assertTrue(manager.isLogin());
			assertEquals(account.getGuid(), manager.getAccountOpenID());
		}
		server.stop();
		String failed = toastAfter(() -> share.disposeLogin(activity, QQ.NAME));
		assertTrue(failed, failed.equals(activity.getString(R.string.account_network_unkown_error))
				|| failed.equals(activity.getString(R.string.account_no_network_login)));
	}

	@Test
	public void cancelledSignInAndLogout() throws Exception {
		registerAndLogin("gil", "pw", "13900000008");
		birddata().edit().putString("avatar", "http://a/gil.png").commit();
		assertEquals(activity.getString(R.string.cancel_login),
				toastAfter(() -> ShareSdkHelper.Companion.getInstance().disposeLogin(activity, QQ.NAME)));
		assertNull(birddata().getString("avatar", null));
		ShareSdkHelper second = new ShareSdkHelper(activity);
		second.setMLoginListener(activity);
		assertEquals(activity.getString(R.string.cancel_login), toastAfter(() -> second.disposeLogin(activity, "Wechat")));

		helper.logout();
		assertFalse(manager.isLogin());
	}

	@Test
	public void shareFromThePage() throws Exception {
		WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("JsBridge");

		bridge.share("Step Bird", "walk with me", "https://example.com/", "");
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
		sheet.getContentView().findViewById(R.id.share_cancle).performClick();
		assertFalse(sheet.isShowing());
		assertEquals(1.0f, activity.getWindow().getAttributes().alpha, 0f);

		String[][] outcomes = { { null, "walk with me", "javascript:shareCallBack()" },
				{ "wx-id", "walk with me", "javascript:shareSuccess()" },
				{ "wx-id", "", "javascript:shareFailed()" } };
		for (String[] outcome : outcomes) {
			ShareSDK.getPlatform("Wechat").getDb().signIn(outcome[0], "wx", "", null);
			bridge.share("", outcome[1], "", "");
			View wechat = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.wechatShare);
			wechat.performClick();
			assertEquals(outcome[2], shadowOf(page).getLastLoadedUrl());
		}
	}
}
