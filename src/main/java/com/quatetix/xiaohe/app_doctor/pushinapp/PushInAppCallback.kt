/*
 * Declares a single callback that hands over a loaded list of PushInAppModel.
 */
package com.quatetix.xiaohe.app_doctor.pushinapp

import com.quatetix.xiaohe.app_doctor.pushinapp.model.PushInAppModel

/** 全量数据加载Callback */
interface PushInAppCallback {
    fun onModelsLoaded(models: List<PushInAppModel>)
}
