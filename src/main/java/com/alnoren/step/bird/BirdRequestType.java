package com.alnoren.step.bird;

public enum BirdRequestType {
	REQUEST_OAUTH_LOGIN, // 登录
	REQUEST_SEND_VCODE, // 验证码、注册、密码、资料
	REQUEST_GUEST_LOGIN // 游客登录、绑定手机
}
