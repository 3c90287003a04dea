/*
 * Inflates a share menu into a full-width popup and dims the host activity while the popup exists.
 * Construction runs initView, which wires the share options, the cancel text and a dismiss
 * listener, then sets the activity window alpha to 0.5 right away, before any caller shows the
 * popup. Any dismissal restores alpha to 1.0 through backGroundAlpha, which rewrites the same
 * activity window attributes that the dimming step changed.
 */
package com.alnoren.step.bird

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

class SharePopWindow(val context: Activity, val onClickListener: View.OnClickListener) :
    PopupWindow(context) {
    init {
        initView(context, onClickListener)
    }

    fun initView(context: Activity, onClickListener: View.OnClickListener) {
        val mView = LayoutInflater.from(context).inflate(R.layout.share_layout, null)
        var wechat = mView.findViewById<LinearLayout>(R.id.wechatShare)
        var moument = mView.findViewById<LinearLayout>(R.id.moumentShare)
        var qq = mView.findViewById<LinearLayout>(R.id.qqShare)
        var qzone = mView.findViewById<LinearLayout>(R.id.qqZoneShare)
        val cancel = mView.findViewById<TextView>(R.id.share_cancle)
        cancel.setOnClickListener({
            dismiss()
            backGroundAlpha(context, 1.0f)
        })
        // Only the WeChat friend option forwards the click to the caller's listener, passing the
        // wechat view so the caller can tell which option fired.
        wechat.setOnClickListener {
            Toast.makeText(context, "分享至微信好友", Toast.LENGTH_SHORT).show()
            onClickListener.onClick(wechat)
        }
        moument.setOnClickListener { Toast.makeText(context, "分享至微信朋友圈", Toast.LENGTH_SHORT).show() }
        qq.setOnClickListener { Toast.makeText(context, "分享至QQ好友", Toast.LENGTH_SHORT).show() }
        qzone.setOnClickListener { Toast.makeText(context, "分享至QQ空间", Toast.LENGTH_SHORT).show() }
        //监听窗口
        setOnDismissListener { backGroundAlpha(context, 1f) }
        //设置View
        setContentView(mView)
        //设置宽度
        setWidth(WindowManager.LayoutParams.MATCH_PARENT)
        //设置高度
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
        //点击外部消失
        isFocusable = true
        //设置可点击
        isTouchable = true
        //透明背景
        setBackgroundDrawable(ColorDrawable(0))
        // The dim is applied at construction, so the activity stays at 0.5 until the dismiss
        // listener resets it.
        backGroundAlpha(context, 0.5f)

    }

    /**
     * 让界面的背景半透明
     */
    fun backGroundAlpha(context: Activity, alpha: Float) {
        val window = context.window
        val lp = window.attributes
        lp.alpha = alpha
        // FLAG_DIM_BEHIND is added on every call and never cleared, even when alpha goes back to
        // 1.0.
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }
}
