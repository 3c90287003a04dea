/*
 * Calls MobSDK.init with the application context once, in Application.onCreate.
 */
package com.alnoren.step.bird.sharesdk

import android.app.Application

import com.mob.MobSDK

open class ShareSdkApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        MobSDK.init(this)
    }
}
