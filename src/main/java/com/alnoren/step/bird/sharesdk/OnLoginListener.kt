package com.alnoren.step.bird.sharesdk

import java.util.HashMap

/**
 * Callbacks for a third-party login: success, validity check, cancel and error.
 */
interface OnLoginListener {
    /**
     * 授权登录的回调
     *
     * @param platform 平台名称
     * @param res      具体返回信息
     */
    fun onLogin(platform: String, res: HashMap<String, Any>): Boolean

    /**
     * 第三方登录有效性验证
     *
     * @param plat 第三方平台
     */
    fun disposeAuthLoginValid(plat: String, info: UserInfo)

    /**
     * 取消登录的回调
     */
    fun onCancel()

    /**
     * 登录错误的回调
     *
     * @param throwable 异常
     * @param errMsg    错误信息
     */
    fun onError(throwable: Throwable, errMsg: String?)
}
