/*
 * Serializable holder for an invitation between a sponsor and a recipient, with a status, apply
 * and response times, a remark and a message, all set and read through plain accessors.
 */
package com.alnoren.sdk.android.account.model;

import java.util.Map;

public final class Friend extends BaseModel {

	private static final long serialVersionUID = 4986508125336687560L;

	private int status;// 邀请状态

	private long applyTime;// 申请时间

	private long responsedTime;// 响应时间

	private String sponsor;// 申请人

	private String recipient;// 被申请的好友

	private String sponsorMark;// 申请备注

	private String message;// 申请信息

	/**
	 * Ignores every key, so initModel on a Friend returns it with all fields still at their
	 * defaults; only the setters fill it.
	 */
	@Override
	public void setValues(String key, String value) {
	}

	/**
	 * Returns null instead of a map; JsonUtils.wrapData2Json turns a null map into a null
	 * JSONObject.
	 */
	@Override
	public Map<String, Object> getJsonParams() {
		return null;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(long applyTime) {
		this.applyTime = applyTime;
	}

	public long getResponsedTime() {
		return responsedTime;
	}

	public void setResponsedTime(long responsedTime) {
		this.responsedTime = responsedTime;
	}

	public String getSponsor() {
		return sponsor;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getSponsorMark() {
		return sponsorMark;
	}

	public void setSponsorMark(String sponsorMark) {
		this.sponsorMark = sponsorMark;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
