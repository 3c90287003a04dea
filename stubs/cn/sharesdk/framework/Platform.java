/*
 * Stand-in for the ShareSDK social sign-in and share SDK (cn.sharesdk.framework.Platform), which
 * no registry here serves. A platform has no real sign-in page here: a run puts the user who
 * signs in on it into its PlatformDb with signIn(...). showUser then completes with that user
 * and caches the sign-in (isAuthValid), or reports a cancel when nobody signs in.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_USER_INFOR = 8;

	public static final int ACTION_SHARE = 9;

	private final String mName;

	private final PlatformDb mDb = new PlatformDb();

	private PlatformActionListener mListener;

	private boolean mAuthorized;

	Platform(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public PlatformDb getDb() {
		return mDb;
	}

	public boolean isAuthValid() {
		return mAuthorized && mDb.getUserId() != null;
	}

	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	public void showUser(String account) {
		if (mDb.getUserId() == null) {
			mAuthorized = false;
			mListener.onCancel(this, ACTION_USER_INFOR);
			return;
		}
		mAuthorized = true;
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", mDb.getUserId());
		res.put("nickname", mDb.getUserName());
		res.put("icon", mDb.getUserIcon());
		res.put("gender", mDb.getUserGender());
		mListener.onComplete(this, ACTION_USER_INFOR, res);
	}

	/** The user signed in on this platform, kept by the platform. */
	public static class PlatformDb {

		private String userId;

		private String userName;

		private String userIcon;

		private String userGender;

		public String getUserId() {
			return userId;
		}

		public String getUserName() {
			return userName;
		}

		public String getUserIcon() {
			return userIcon;
		}

		public String getUserGender() {
			return userGender;
		}

		/** Puts the user who signs in on this platform here; a null id signs nobody in. */
		public void signIn(String id, String name, String icon, String gender) {
			userId = id;
			userName = name;
			userIcon = icon;
			userGender = gender;
		}
	}

	/** What one share sends. */
	public static class ShareParams {

		private String text;

		private String title;

		private String titleUrl;

		private String imagePath;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitleUrl() {
			return titleUrl;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public String getImagePath() {
			return imagePath;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}
}
