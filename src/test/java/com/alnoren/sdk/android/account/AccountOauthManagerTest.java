/*
 * Robolectric tests drive AccountOauthManager end to end against an AccountServer on a loopback
 * port, checking result codes, returned data and login state. setUp resets the static singletons
 * first, so each test starts logged out with fresh preferences, and login state then carries from
 * call to call. Verification flows request a code through the manager and read the recorded code
 * back with server.sentVcode.
 */
package com.alnoren.sdk.android.account;

import static com.alnoren.sdk.android.account.AccountTestSupport.info;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alnoren.sdk.android.account.Exception.AccountError;
import com.alnoren.sdk.android.account.model.Feedback;
import com.alnoren.sdk.android.account.model.LananAccount;
import com.alnoren.sdk.android.account.model.LananGroup;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import accountservice.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class AccountOauthManagerTest {

	private static final String KEY = "sdk-key";
	private static final String SECRET = "sdk-secret";

	private AccountServer server;
	private AccountOauthManager manager;

	/**
	 * Order matters here. Singletons are cleared first, then startServer points account.server.url
	 * at the new port, and manager() reads that property, so the manager talks to this test's
	 * server.
	 */
	@Before
	public void setUp() throws Exception {
		AccountTestSupport.clearSingletons();
		server = AccountTestSupport.startServer(KEY, SECRET);
		manager = AccountTestSupport.manager(KEY, SECRET);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Both steps must return 10000: request an SMS code for the mobile, then register with the
	 * code the server recorded for it.
	 */
	private void register(String account, String password, String mobile) {
		assertEquals(10000, manager.getSmsVcodeForRegistAccount(mobile).getCode());
		assertEquals(10000, manager.registAccount(info(account, password, mobile, server.sentVcode(mobile))).getCode());
	}

	private void registerAndLogin(String account, String password, String mobile) {
		register(account, password, mobile);
		// Leaves the manager logged in as this account, which the profile, feedback, group and
		// bind tests need.
		assertEquals(10000, manager.requestOauthLogin(account, password).getCode());
	}

	/**
	 * Fetches the current profile from the server and fails the test unless the call succeeds.
	 */
	private LananAccount detail() {
		AccountOauthResponse response = manager.requestAccountDetailInfo();
		assertEquals(10000, response.getCode());
		return (LananAccount) response.getData();
	}

	@Test
	public void startRestoresSavedLogin() throws Exception {
		registerAndLogin("alice", "pw1", "13800000001");
		String openId = manager.getAccountOpenID();
		assertEquals(10000, manager.requestModifyNickname("Ally").getCode());
		assertEquals(10000, manager.requestOauthLogin("alice", "pw1").getCode());

		// Only the manager singleton is cleared; AppSharedPreferences keeps its instance. The
		// rebuilt manager must therefore restore the login, open ID and nickname saved by the
		// first one.
		AccountTestSupport.clear(AccountOauthManager.class, "instance");
		AccountOauthManager restored = AccountTestSupport.manager(KEY, SECRET);
		assertTrue(restored.isLogin());
		assertEquals(openId, restored.getAccountOpenID());
		assertEquals("Ally", restored.getAccountNickname());
		assertFalse(restored.getDeviceID().isEmpty());
		assertEquals("Ally", ((LananAccount) restored.requestAccountDetailInfo().getData()).getNickname());
	}

	@Test
	public void availabilityChecks() {
		// Before registration the name and mobile are free (10000); after it, both checks return
		// 10002.
		assertEquals(10000, manager.checkAccountAvailable("bob").getCode());
		assertEquals(10000, manager.checkMobileAvailable("13800000002").getCode());
		register("bob", "pw", "13800000002");
		assertEquals(10002, manager.checkAccountAvailable("bob").getCode());
		assertEquals(10002, manager.checkMobileAvailable("13800000002").getCode());
		// The name that owns the mobile gets 10000, while an unknown name with the same mobile
		// gets 10002.
		assertEquals(10000, manager.checkBindedMobile("bob", "13800000002").getCode());
		assertEquals(10002, manager.checkBindedMobile("carol", "13800000002").getCode());
		assertEquals(10000, manager.checkEmailAvailable("bob@example.com").getCode());
	}

	@Test
	public void verificationCodesGoToTheRightAddress() {
		register("dave", "pw", "13800000003");
		// Once the mobile is registered, the registration SMS code request is refused with 10002.
		assertEquals(10002, manager.getSmsVcodeForRegistAccount("13800000003").getCode());
		assertEquals(10000, manager.getSmsVcodeForRetrievePassword("13800000003", "dave").getCode());
		// Recovery with a mobile not bound to dave gets 10001.
		assertEquals(10001, manager.getSmsVcodeForRetrievePassword("13800000009", "dave").getCode());
		// sendVcodeforreg still returns 10000 for the registered mobile, unlike
		// getSmsVcodeForRegistAccount above.
		assertEquals(10000, manager.sendVcodeforreg("13800000003", "dave").getCode());
		// With a null account the email code request succeeds; naming dave, who has bound no
		// email, gets 10001.
		assertEquals(10000, manager.getEmailVcodeForRetrievePassword("dave@example.com", null).getCode());
		assertEquals(10001, manager.getEmailVcodeForRetrievePassword("dave@example.com", "dave").getCode());
	}

	@Test
	public void registerChecksTheCodeOnce() {
		manager.sendVcodeforreg("13800000004", null);
		String code = server.sentVcode("13800000004");
		// The first, wrong attempt uses up the code, so the correct code afterwards is also
		// rejected with 10003.
		assertEquals(10003, manager.registAccount(info("erin", "pw", "13800000004", "wrong")).getCode());
		assertEquals(10003, manager.registAccount(info("erin", "pw", "13800000004", code)).getCode());

		manager.sendVcodeforreg("13800000005", null);
		// Third-party registration takes a null password. The account then logs in with
		// THIRD_PARTY_PASSWORD, and the registration's data equals the resulting open ID.
		AccountOauthResponse third = manager.thirdRegistAccount(info("wx-erin", null, "13800000005",
				server.sentVcode("13800000005")));
		assertEquals(10000, third.getCode());
		assertEquals(10000, manager.requestOauthLogin("wx-erin", AccountTestSupport.THIRD_PARTY_PASSWORD).getCode());
		assertEquals(third.getData(), manager.getAccountOpenID());
	}

	@Test
	public void loginAndLogout() {
		register("frank", "pw", "13800000006");
		AccountOauthResponse login = manager.requestOauthLogin("frank", "pw");
		assertEquals(10000, login.getCode());
		assertEquals(manager.getAccountOpenID(), login.getData());
		assertTrue(manager.isLogin());
		manager.logout();
		assertFalse(manager.isLogin());
		// Logout resets the nickname to an empty string, not null, and authenticated calls stop
		// succeeding.
		assertEquals("", manager.getAccountNickname());
		assertNotEquals(10000, manager.requestAccountBasicInfo().getCode());
		// The no-argument login succeeds after logout and marks the manager logged in again.
		assertEquals(10000, manager.requestOauthLogin().getCode());
		assertTrue(manager.isLogin());
	}

	@Test
	public void guestLoginRegistersTheDeviceOnce() throws Exception {
		AccountOauthResponse first = manager.requestOauthGuestLogin();
		assertEquals(10000, first.getCode());
		assertTrue(manager.isLogin());
		// A second guest login returns the same data, so the device is registered once.
		assertEquals(first.getData(), manager.requestOauthGuestLogin().getData());

		Field shared = AccountOauthManager.class.getDeclaredField("guestAccountPassword");
		shared.setAccessible(true);
		// The static field is read with get(null). The device ID plus that password is refused
		// with INVALID_GRANT by the normal password login.
		assertEquals(AccountError.INVALID_GRANT,
				manager.requestOauthLogin(manager.getDeviceID(), (String) shared.get(null)).getCode());
	}

	@Test
	public void thirdPartyLogin() {
		// The two-argument overload returns the third-party id itself as data and uses the name as
		// the nickname.
		assertEquals("qq-1", manager.thirdPartyLogin("qq-1", "Q").getData());
		assertTrue(manager.isLogin());
		assertEquals("qq-1", manager.getAccountOpenID());
		assertEquals("Q", manager.getAccountNickname());

		// The five-argument overload returns a LananAccount, here with gender 2 as sent.
		AccountOauthResponse qq = manager.thirdPartyLogin("qq-1", "Q", "http://a/q.png", 2, ThirdPartySupport.QQ);
		LananAccount account = (LananAccount) qq.getData();
		assertEquals("Q", account.getNickname());
		assertEquals(2, account.getGender());
		// The same QQ id yields the same guid, while that id under WECHAT yields another, so
		// accounts are keyed by platform and id.
		assertEquals(account.getGuid(), ((LananAccount) manager.thirdPartyLogin("qq-1", "Q", "", 2,
				ThirdPartySupport.QQ).getData()).getGuid());
		LananAccount wechat = (LananAccount) manager.thirdPartyLogin("qq-1", "W", "", 1, ThirdPartySupport.WECHAT)
				.getData();
		assertNotEquals(account.getGuid(), wechat.getGuid());
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains(account.getGuid()));
		}

		// The QQ account's name plus THIRD_PARTY_PASSWORD logs in by password, switching the open
		// ID back from the WeChat account.
		assertEquals(10000, manager.requestOauthLogin(account.getAccount(), AccountTestSupport.THIRD_PARTY_PASSWORD)
				.getCode());
		assertEquals(account.getGuid(), manager.getAccountOpenID());
	}

	@Test
	public void profileReadAndChange() {
		registerAndLogin("grace", "pw", "13800000007");
		LananAccount basic = (LananAccount) manager.requestAccountBasicInfo().getData();
		assertEquals("grace", basic.getAccount());
		assertEquals("13800000007", basic.getMobile());

		assertEquals(10000, manager.requestModifyNickname("G").getCode());
		assertEquals(10000, manager.requestModifyBirthday("1990-01-02").getCode());
		// Gender is sent as text: "2" is stored and read back as int 2, while "x" is rejected with
		// 10001.
		assertEquals(10000, manager.requestModifyGender("2").getCode());
		assertEquals(10000, manager.requestModifyLocus("Hangzhou").getCode());
		assertEquals(10000, manager.requestModifyAvatar("http://a/g.png").getCode());
		assertEquals(10001, manager.requestModifyGender("x").getCode());
		LananAccount changed = detail();
		assertEquals("G", changed.getNickname());
		assertEquals("1990-01-02", changed.getBirthday());
		assertEquals(2, changed.getGender());
		assertEquals("Hangzhou", changed.getLocus());
		assertEquals("http://a/g.png", changed.getAvatar());

		// requestModifyDetailInfo sends the whole fetched object, so fields left unchanged, such
		// as the nickname G, keep their values.
		changed.setRealName("Grace Hopper");
		changed.setAge(36);
		changed.setProfession("engineer");
		assertEquals(10000, manager.requestModifyDetailInfo(changed).getCode());
		LananAccount again = detail();
		assertEquals("Grace Hopper", again.getRealName());
		assertEquals(36, again.getAge());
		assertEquals("engineer", again.getProfession());
		assertEquals("G", again.getNickname());
	}

	@Test
	public void passwordsChangeAndRetrieve() {
		registerAndLogin("heidi", "old", "13800000008");
		AccountOauthResponse wrong = manager.requestModifyAccountPassword("nope", "new");
		// A wrong old password returns 10007, with the server's message as data.
		assertEquals(10007, wrong.getCode());
		assertEquals("old password is wrong", wrong.getData());
		assertEquals(10000, manager.requestModifyAccountPassword("old", "new").getCode());
		// After the change, the old password gets INVALID_GRANT and the new one logs in.
		assertEquals(AccountError.INVALID_GRANT, manager.requestOauthLogin("heidi", "old").getCode());
		assertEquals(10000, manager.requestOauthLogin("heidi", "new").getCode());

		manager.getSmsVcodeForRetrievePassword("13800000008", "heidi");
		assertEquals(10000, manager.requestRetrievePassword(info("heidi", "newer", "13800000008",
				server.sentVcode("13800000008"))).getCode());
		assertEquals(10000, manager.requestOauthLogin("heidi", "newer").getCode());
	}

	@Test
	public void feedbackSubmitAndList() {
		registerAndLogin("ivan", "pw", "13800000010");
		Feedback first = new Feedback();
		first.setContent("it crashes");
		first.setContactWay("ivan@example.com");
		assertEquals(10000, manager.submitFeedback(first).getCode());
		Feedback followUp = new Feedback();
		followUp.setContent("only at night");
		// Parent "1" is accepted as an existing feedback id, while "99" is rejected with 10006.
		followUp.setParent("1");
		assertEquals(10000, manager.submitFeedback(followUp).getCode());
		followUp.setParent("99");
		assertEquals(10006, manager.submitFeedback(followUp).getCode());

		@SuppressWarnings("unchecked")
		List<Feedback> listed = (List<Feedback>) manager.requestFeedbacks().getData();
		// Only the two accepted submissions are listed, in order, and guid holds the submitter's
		// open ID though it was never set.
		assertEquals(2, listed.size());
		assertEquals("it crashes", listed.get(0).getContent());
		assertEquals("ivan@example.com", listed.get(0).getContactWay());
		assertEquals(manager.getAccountOpenID(), listed.get(0).getGuid());
		assertEquals("1", listed.get(1).getParent());
	}

	@Test
	public void findSomebodyByNicknameOpenIdOrMobile() {
		registerAndLogin("judy", "pw", "13800000011");
		String openId = manager.getAccountOpenID();
		manager.requestModifyNickname("JJ");
		// findSomebody resolves a nickname, an open ID or a mobile to the same account; an unknown
		// string gets 10006.
		assertEquals(openId, ((LananAccount) manager.findSomebody("JJ").getData()).getGuid());
		assertEquals("judy", ((LananAccount) manager.findSomebody(openId).getData()).getAccount());
		assertEquals(openId, ((LananAccount) manager.findSomebody("13800000011").getData()).getGuid());
		assertEquals(10006, manager.findSomebody("nobody").getCode());
	}

	@Test
	public void groupsApplyAndDelete() {
		registerAndLogin("ken", "pw", "13800000012");
		LananGroup group = new LananGroup();
		group.setId(manager.getAccountOpenID());
		// The group id is the account's open ID. Deleting before applying gets 10006; the first
		// apply succeeds, a second gets 10002, and after one delete the group is gone again.
		assertEquals(10006, manager.deleteGroup(group).getCode());
		assertEquals(10000, manager.applySubgroupAuth().getCode());
		assertEquals(10002, manager.applySubgroupAuth().getCode());
		assertEquals(10000, manager.deleteGroup(group).getCode());
		assertEquals(10006, manager.deleteGroup(group).getCode());
	}

	@Test
	public void bindAndUnbindMobileEmailQqWechat() {
		registerAndLogin("leo", "pw", "13800000013");
		// Binding uses a registration SMS code for the new mobile, while unbinding uses a
		// retrieve-password code tied to the account name.
		manager.getSmsVcodeForRegistAccount("13800000014");
		assertEquals(10000, manager.bindMobileToAccount("13800000014", server.sentVcode("13800000014")).getCode());
		assertEquals("13800000014", detail().getMobile());
		manager.getSmsVcodeForRetrievePassword("13800000014", "leo");
		assertEquals(10000, manager.unbindMobileFromAccount("13800000014", server.sentVcode("13800000014")).getCode());
		// An unbound mobile reads back as an empty string, not null, as do QQ and WeChat below.
		assertEquals("", detail().getMobile());

		manager.getEmailVcodeForRetrievePassword("leo@example.com", null);
		// A fresh email code is requested after the failed attempt, matching the single-use
		// behaviour in registerChecksTheCodeOnce.
		assertEquals(10003, manager.bindEmailToAccount("leo@example.com", "000000x").getCode());
		manager.getEmailVcodeForRetrievePassword("leo@example.com", null);
		assertEquals(10000, manager.bindEmailToAccount("leo@example.com", server.sentVcode("leo@example.com")).getCode());
		assertEquals("leo@example.com", detail().getEmail());
		manager.getEmailVcodeForRetrievePassword("leo@example.com", "leo");
		assertEquals(10000, manager.unbindEmailFromAccount("leo@example.com", server.sentVcode("leo@example.com"))
				.getCode());

		assertEquals(10000, manager.bindQQToAccount("12345").getCode());
		assertEquals(10000, manager.bindWeixinToAccount("wx-leo").getCode());
		assertEquals("12345", detail().getQq());
		assertEquals("wx-leo", detail().getWeixin());
		assertEquals(10000, manager.unbindQQFromAccount("12345").getCode());
		assertEquals(10000, manager.unbindWeixinFromAccount("wx-leo").getCode());
		assertEquals("", detail().getQq());
		assertEquals("", detail().getWeixin());
	}

	@Test
	public void errorsCarryCodeAndMessage() throws Exception {
		register("mallory", "pw", "13800000015");
		AccountOauthResponse taken = manager.checkAccountAvailable("mallory");
		assertEquals(10002, taken.getCode());
		assertEquals("username already in use: mallory", taken.getData());
		assertEquals(AccountError.INVALID_GRANT, manager.requestOauthLogin("mallory", "bad").getCode());

		// A listener returning text for a code replaces the message. Returning null, as for the
		// empty-name error, keeps the server's message.
		manager.setAccountExceptionListener(code -> code == 10002 ? "taken, try another" : null);
		assertEquals("taken, try another", manager.checkAccountAvailable("mallory").getData());
		assertEquals("username is required", manager.checkAccountAvailable("").getData());

		// Clears the singletons so a new manager with a wrong secret is built; the running server
		// rejects it with INVALID_CLIENT.
		AccountTestSupport.clearSingletons();
		assertEquals(AccountError.INVALID_CLIENT,
				AccountTestSupport.manager(KEY, "wrong").requestOauthLogin("mallory", "pw").getCode());
	}

	@Test
	public void replyAndNetworkFaults() throws Exception {
		// A one-element array lets the handler lambda read a body that the test changes between
		// calls.
		String[] body = { "" };
		HttpServer scripted = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		scripted.createContext("/", exchange -> {
			byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
			// For HttpServer a length of 0 means chunked, so -1 is sent to produce a reply with no
			// body.
			exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		scripted.start();
		try {
			AccountTestSupport.clearSingletons();
			AccountOauthManager faulty = AccountOauthManager.getInstance(RuntimeEnvironment.getApplication(),
					"http://127.0.0.1:" + scripted.getAddress().getPort(), KEY, SECRET);
			// Each body maps to one code. An empty body gives SERVER_RESPONSE_EPMTY_ERROR,
			// unauthorized gives UNAUTHORIZED_ERROR, server_error gives UNKNOWN_ERROR, and
			// non-JSON gives RESPONSE_PARSE_ERROR.
			assertEquals(AccountError.SERVER_RESPONSE_EPMTY_ERROR, faulty.checkAccountAvailable("x").getCode());
			body[0] = "{\"error\":\"unauthorized\"}";
			assertEquals(AccountError.UNAUTHORIZED_ERROR, faulty.requestOauthLogin("x", "y").getCode());
			body[0] = "{\"error\":\"server_error\"}";
			assertEquals(AccountError.UNKNOWN_ERROR, faulty.requestOauthLogin("x", "y").getCode());
			body[0] = "not json";
			assertEquals(AccountError.RESPONSE_PARSE_ERROR, faulty.checkAccountAvailable("x").getCode());
		} finally {
			scripted.stop(0);
		}

		AccountTestSupport.clearSingletons();
		// Port 1 on loopback is expected to have no listener, so either a connect or an I/O error
		// is accepted.
		int code = AccountOauthManager.getInstance(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1", KEY,
				SECRET).checkAccountAvailable("x").getCode();
		assertTrue(code == AccountError.NETWORK_CONNECT_ERROR || code == AccountError.NETWORK_IO_ERROR);

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the call gets NO_NETWORK_ERROR. It uses the setUp manager, whose
		// reference survives the singleton reset above.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(AccountError.NO_NETWORK_ERROR, manager.checkAccountAvailable("x").getCode());
	}
}
