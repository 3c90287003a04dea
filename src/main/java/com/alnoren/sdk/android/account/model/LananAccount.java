/*
 * Profile model filled one key/value pair at a time through setValues, which ignores unknown keys
 * and renames three server keys: username to account, name to realName and idnum to idnumber.
 * getJsonParams returns null, so this class builds no outgoing parameter map. account, email, qq
 * and weixin have getters only, so setValues is the one way to fill them. The bind tests read qq
 * and weixin back this way and get an empty string after unbinding.
 */
package com.alnoren.sdk.android.account.model;

import java.util.Map;

/**
 * 账户信息，键名与请求参数一致
 */
public final class LananAccount extends BaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Open ID; the tests compare it with the manager's getAccountOpenID.
	 */
	private String guid;// 开放ID

	private String account;// 账户名

	private String nickname;// 昵称

	private String realName;// 名字

	/**
	 * Plain int code that stays 0 until a gender key arrives. The profile tests send "2" and read
	 * back 2.
	 */
	private int gender;// 性别

	private String idnumber;// 身份证号

	private String birthday;// 生日

	private String locus;// 地域

	private String address;// 地址

	private String mobile;// 手机

	/**
	 * Also 0 when no age key was received.
	 */
	private int age;// 年龄

	private String profession;// 职业

	private String avatar;// 头像

	private String email;// 邮件

	private String qq;// QQ号

	private String weixin;// 微信号

	@Override
	public void setValues(String key, String value) {
		if ("guid".equals(key)) {
			guid = value;
		} else if ("username".equals(key)) {
			account = value;
		} else if ("nickname".equals(key)) {
			nickname = value;
		} else if ("name".equals(key)) {
			realName = value;
		} else if ("gender".equals(key)) {
			// Integer.parseInt throws NumberFormatException for null or non-numeric text such as
			// "x". The exception leaves setValues, so fields set by earlier calls keep their
			// values.
			gender = Integer.parseInt(value);
		} else if ("idnum".equals(key)) {
			idnumber = value;
		} else if ("birthday".equals(key)) {
			birthday = value;
		} else if ("locus".equals(key)) {
			locus = value;
		} else if ("address".equals(key)) {
			address = value;
		} else if ("mobile".equals(key)) {
			mobile = value;
		} else if ("age".equals(key)) {
			// Parsed the same way: "36" becomes 36.
			age = Integer.parseInt(value);
		} else if ("profession".equals(key)) {
			profession = value;
		} else if ("avatar".equals(key)) {
			avatar = value;
		} else if ("email".equals(key)) {
			email = value;
		} else if ("qq".equals(key)) {
			qq = value;
		} else if ("weixin".equals(key)) {
			weixin = value;
		}
	}

	@Override
	public Map<String, Object> getJsonParams() {
		return null;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getAccount() {
		return account;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getIdnumber() {
		return idnumber;
	}

	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getLocus() {
		return locus;
	}

	public void setLocus(String locus) {
		this.locus = locus;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getEmail() {
		return email;
	}

	public String getQq() {
		return qq;
	}

	public String getWeixin() {
		return weixin;
	}
}
