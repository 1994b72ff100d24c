/*
 * Builds the app-information section of the debug dialog: app name, id, device id and version come
 * from the global config, then screen size and orientation are read through the context.
 */
package com.bytedance.android.annie.debug.provider

import android.app.Activity
import android.content.Context
import com.bytedance.android.annie.debug.ui.DialogItem
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.util.ScreenUtils
import com.bytedance.android.anniex.container.util.ScreenOrientation
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.LinkedList

class AppInfoProvider(private val context: Context) : InfoProvider {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override val title: String
        get() = "appInfo"

    /**
     * A fresh list is built on each read, so the values reflect the config and screen at that
     * moment.
     */
    override val items: MutableList<DialogItem>
        get() {
            val res = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7354)
            if (res.isSupported) {
                return res.result as MutableList<DialogItem>
            }
            val itemList = LinkedList<DialogItem>()
            // If appInfo or deviceInfo is null, the !! throws; rows added before that stay, the
            // rest of this block is skipped, and the screen rows below are still appended.
            try {
                itemList.add(DialogItem("appName", AnnieRuntime.getGlobalConfig().appInfo!!.appName))
                itemList.add(DialogItem("appId", AnnieRuntime.getGlobalConfig().appInfo!!.appId.toString()))
                itemList.add(DialogItem("deviceID", AnnieRuntime.getGlobalConfig().deviceInfo!!.deviceId))
                itemList.add(DialogItem("appVersion", AnnieRuntime.getGlobalConfig().appInfo!!.versionName))
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // The label means screen size in dp, and pxToDp results are truncated, so 392.7 by
            // 803.4 shows as 392*803. A context that is not an Activity is passed as null.
            val item = DialogItem("屏幕尺寸(单位:dp)", "${ScreenUtils.pxToDp(ScreenUtils.screenWidth).toInt()}*${ScreenUtils.pxToDp(ScreenUtils.getActivityScreenHeight(context as? Activity)).toInt()}")
            itemList.add(item)
            val item2 = DialogItem("横竖屏状态", if (ScreenOrientation.isLandscape(context as? Activity)) {
                "横屏"
            } else {
                "竖屏"
            })
            itemList.add(item2)
            return itemList
        }
}
