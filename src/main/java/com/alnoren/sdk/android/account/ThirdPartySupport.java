/*
 * Platforms a caller picks for thirdPartyLogin, which passes the value to the handler.
 */
package com.alnoren.sdk.android.account;

/**
 * 第三方登陆注册平台
 */
public enum ThirdPartySupport {
    QQ,
    WECHAT;
}
