/*
 * Supplies PushInAppModel lists, one default queue and one per key, and decides per Activity
 * whether a model may be shown.
 */
package com.quatetix.xiaohe.app_doctor.pushinapp

import android.app.Activity
import com.quatetix.xiaohe.app_doctor.pushinapp.model.PushInAppModel

interface PushInAppProvider {
    /** 默认队列 */
    fun getAllModels(): List<PushInAppModel>
    /** 具体队列 */
    fun getModelsFor(key: String): List<PushInAppModel>
    /** 是否显示``PushInAppModel`` */
    fun canShow(activity: Activity): Boolean
}
