/*
 * Plain holder of registration and password-recovery input. It is not a BaseModel, so it has no
 * key mapping. The tests build it through AccountTestSupport.info, with vcode read back from the
 * server, and pass a null password for third-party registration.
 */
package com.alnoren.sdk.android.account.model;

/**
 * 注册、找回密码用的账户信息
 */
public class RegistInfo {

	private String account;// 账户名

	private String password;// 密码

	private String mobile;// 手机

	private String email;// 邮件

	private String vcode;// 验证码

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getVcode() {
		return vcode;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}
}
