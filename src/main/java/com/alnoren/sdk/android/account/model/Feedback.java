/*
 * Feedback entry filled by setValues from server keys: feedback maps to content and linkway to
 * contactWay. Other keys go to same-named fields, unknown keys are ignored, and getJsonParams
 * returns null.
 */
package com.alnoren.sdk.android.account.model;

import java.util.Map;

/**
 * 意见反馈，键名与提交反馈的请求参数一致
 */
public final class Feedback extends BaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * id and reply have no setters, so only setValues fills them from server data.
	 */
	private String id;// 反馈ID

	private String guid;// 提交人的开放ID

	private String content;// 内容

	private String contactWay;// 联系方式

	/**
	 * Holds another feedback's id as text. The tests have "1" accepted as an existing id and get
	 * 10006 for "99".
	 */
	private String parent;// 上级反馈ID

	private String reply;// 回复

	@Override
	public void setValues(String key, String value) {
		if ("id".equals(key)) {
			id = value;
		} else if ("guid".equals(key)) {
			guid = value;
		} else if ("feedback".equals(key)) {
			content = value;
		} else if ("linkway".equals(key)) {
			contactWay = value;
		} else if ("parent".equals(key)) {
			parent = value;
		} else if ("reply".equals(key)) {
			reply = value;
		}
	}

	@Override
	public Map<String, Object> getJsonParams() {
		return null;
	}

	public String getId() {
		return id;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContactWay() {
		return contactWay;
	}

	public void setContactWay(String contactWay) {
		this.contactWay = contactWay;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getReply() {
		return reply;
	}
}
