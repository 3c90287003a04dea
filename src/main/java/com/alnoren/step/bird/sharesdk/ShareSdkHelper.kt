/*
 * Connects ShareSDK login and sharing callbacks to the app. Login results are posted through a
 * main-looper Handler and reach an OnLoginListener, while share results go straight to JsBridge
 * calls. disposeLogin looks up the platform named in mPlatformName. A still-valid stored
 * authorization becomes a UserInfo and is handed over at once; otherwise showUser is requested
 * with this object as listener, and the result comes back later via onComplete, onCancel or
 * onError. DoOneKeyShare builds a OnekeyShare dialog with QQ- and QZone-specific content, and it
 * also uses this object as callback.
 */
package com.alnoren.step.bird.sharesdk

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone

import com.alnoren.step.bird.JsBridge

import java.util.HashMap

class ShareSdkHelper(val context: Context) : PlatformActionListener, Handler.Callback {


    /**
     * Built on the main looper with this class as callback, so login messages posted from SDK
     * callbacks are handled on the main thread.
     */
    private var mHandle: Handler? = null

    /**
     * Name that disposeLogin(context) passes to ShareSDK.getPlatform; it stays empty until set
     * directly or through disposeLogin(context, platform).
     */
    var mPlatformName: String = ""

    /**
     * While null, login results reaching handleMessage or disposeAuthLoginValid are dropped
     * without any call.
     */
    var mLoginListener: OnLoginListener? = null

    /**
     * Every instance gets a Handler; only the first becomes `instance`.
     */
    init {
        mHandle = Handler(Looper.getMainLooper(), this)
        if (null == instance) {
            instance = this
        }
    }

    @SuppressLint("StaticFieldLeak")
    companion object {
        /**
         * Held statically, so it keeps a reference to the Context given to the first helper.
         */
        var instance: ShareSdkHelper? = null
            private set

        /**
         * Message.what codes for login outcomes, matched again in handleMessage.
         */
        val MSG_AUTH_ERROR = 2
        val MSG_AUTH_CANCEL = 3
        val MSG_AUTH_COMPLETE = 4

        val SHARE_SUCCESS = 10000
        val SHARE_FAILED = 10001
        val SHARE_CANCEL = 10002


    }

    /**
     * 回调-完成
     * @param platform 平台对象
     * @param action 操作码
     * @param res 请求返回结果
     */
    override fun onComplete(platform: Platform?, action: Int, res: HashMap<String, Any>?) {
        // Only user-info and share actions are handled; any other action code is ignored.
        when (action) {
            Platform.ACTION_USER_INFOR -> {
                var userInfo = UserInfo()
                // Null gender gives SECR, "m" gives MALE, and any other value, for example "f",
                // gives FEMALE.
                if (platform!!.db.userGender == null) {
                    userInfo.userGender = Gender.SECR
                } else {
                    userInfo.userGender = if (platform.db.userGender == "m") {
                        Gender.MALE
                    } else {
                        Gender.FEMALE
                    }
                }
                userInfo.userId = platform.db.userId
                userInfo.userIcon = platform.db.userIcon
                userInfo.userName = platform.db.userName

                // handleMessage reads this array back by index: 0 platform name, 1 raw result map,
                // 2 UserInfo.
                sendHandlerMessage(MSG_AUTH_COMPLETE, action, arrayOf(platform.name, res, userInfo))
            }

            Platform.ACTION_SHARE -> {
                // Share outcomes skip the Handler and call the JavaScript bridge directly from the
                // SDK callback.
                JsBridge.getInstance().JavaCallJsMethod("shareSuccess")
            }

            else -> {

            }
        }
    }

    /**
     * 回调-取消
     * @param platform 平台对象
     * @param action 操作码
     */
    override fun onCancel(platform: Platform, action: Int) {
        when (action) {
            Platform.ACTION_USER_INFOR -> {
                // Only the what code is read for a cancel; the Platform passed as obj is not used.
                sendHandlerMessage(MSG_AUTH_CANCEL, action, platform)
            }

            Platform.ACTION_SHARE -> {
                JsBridge.getInstance().JavaCallJsMethod("shareCallBack")
            }

            else -> {

            }
        }
    }

    /**
     * 回调-错误
     * @param platform 平台对象
     * @param action 操作码
     */
    override fun onError(platform: Platform?, action: Int, throwable: Throwable) {
        when (action) {
            Platform.ACTION_USER_INFOR -> {
                sendHandlerMessage(MSG_AUTH_ERROR, action, throwable)
            }

            Platform.ACTION_SHARE -> {
                JsBridge.getInstance().JavaCallJsMethod("shareFailed")
            }

            else -> {

            }
        }
        // Printed for every error, so auth errors are printed twice, here and in handleMessage.
        throwable.printStackTrace()
    }

    /***
     * Handler 回调事件
     */
    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {

            MSG_AUTH_CANCEL -> {
                mLoginListener?.onCancel()
            }

            MSG_AUTH_ERROR -> {
                // obj holds the Throwable that onError passed to sendHandlerMessage.
                var throwable = msg?.let { it.obj as Throwable }
                throwable!!.printStackTrace()
                mLoginListener?.onError(throwable, throwable.message)
            }

            MSG_AUTH_COMPLETE -> {
                var objs = msg!!.obj as Array<Any>
                var plat = objs[0] as String
                var res = objs[1] as HashMap<String, Any>
                // The UserInfo is added to the raw result map under the platform name, so the
                // listener gets both in one map.
                res[objs[0].toString()] = objs[2]
                mLoginListener?.let {
                    if (it.onLogin(plat, res)) {

                    }
                }
            }

            else -> {}
        }
        // Returning false lets the Handler's own handleMessage run next, which does nothing for a
        // plain Handler.
        return false
    }

    /**
     * Handle 发送处理消息
     * @param what 消息代码
     * @param action 动作代码
     * @param obj 携带对象
     */
    private fun sendHandlerMessage(what: Int, action: Int, obj: Any) {
        var msg = Message()
        msg.what = what
        msg.arg2 = action
        msg.obj = obj
        if (mHandle !== null) {
            mHandle!!.sendMessage(msg)
        }
    }

    /**
     * 重置登陆相关信息请调用此方法
     *
     * @param platform 授权登陆平台
     */
    public fun disposeLogin(context: Context, platform: String) {
        // Storing the name lets later disposeLogin(context) calls reuse it.
        mPlatformName = platform
        disposeLogin(context)
    }

    /**
     * 重置登陆相关信息请调用此方法
     *
     */
    public fun disposeLogin(context: Context) {
        if (null != mPlatformName) {
            // If no platform matches the name, the call has no effect.
            var plat: Platform? = ShareSDK.getPlatform(mPlatformName)
            if (null != plat) {
                if (plat.isAuthValid) { // 处理已经的授权登陆有效请求
                    var userInfo = UserInfo()
                    if (plat.db.userGender == null) {
                        userInfo.userGender = Gender.SECR
                    } else {
                        userInfo.userGender =
                            if (plat.db.userGender.equals("m")) Gender.MALE else Gender.FEMALE
                    }
                    userInfo.userId = plat.db.userId
                    userInfo.userIcon = plat.db.userIcon
                    userInfo.userName = plat.db.userName
                    // A valid authorization with an empty stored user id leads to no listener call
                    // and no new request.
                    if (userInfo.userId.isNotEmpty()) {
                        disposeAuthLoginValid(plat.name, userInfo)
                    }
                } else { // 处理授权登陆失效或未授权处理请求
                    // The listener is set before showUser, so the asynchronous result comes back
                    // through this class with ACTION_USER_INFOR.
                    plat.setPlatformActionListener(this)
                    plat.SSOSetting(false)
                    plat.showUser(null)
                }
            }
        }
    }

    /**
     * Unlike the showUser path, this calls the listener synchronously on the caller's thread.
     */
    private fun disposeAuthLoginValid(plat: String, userInfo: UserInfo) {
        mLoginListener?.disposeAuthLoginValid(plat, userInfo)
    }

    /**
     * 调用 ShareSDK 分享
     */
    fun DoOneKeyShare(shareModel: ShareModel) {
        var onkeyShare = OnekeyShare()
        onkeyShare.disableSSOWhenAuthorize()
        onkeyShare.setTitle(shareModel.title)
        onkeyShare.setTitleUrl(shareModel.url)
        onkeyShare.setText(shareModel.text)
        onkeyShare.setShareContentCustomizeCallback(object : ShareContentCustomizeCallback {
            override fun onShare(platform: Platform?, paramsToShare: Platform.ShareParams) {
                // Names are compared ignoring case. A null platform matches neither branch, and
                // other platforms keep the dialog-level title, link and text.
                if (platform?.name.equals(QQ.NAME, ignoreCase = true)) {
                    paramsToShare.setText(shareModel.text)
                    paramsToShare.setTitle(shareModel.title)
                    paramsToShare.setTitleUrl(shareModel.url)
                    paramsToShare.setImagePath(shareModel.bmp)

                } else if (platform?.name.equals(QZone.NAME, ignoreCase = true)) {
                    // For QZone, text, title and link are cleared, so only the image path is set
                    // here.
                    paramsToShare.setText(null)
                    paramsToShare.setTitle(null)
                    paramsToShare.setTitleUrl(null)
                    paramsToShare.setImagePath(shareModel.bmp)
                }
            }
        })
        // Share results then arrive in onComplete, onCancel and onError with ACTION_SHARE.
        onkeyShare.setCallback(this)

//       必要代码，如果shareOnekey 方式需要配置
        onkeyShare.show(context)
    }
}
