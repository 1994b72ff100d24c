package com.quatetix.xiaohe.app_doctor.pushinapp

import android.app.Application
import com.quatetix.xiaohe.app_doctor.pushinapp.model.PushInAppModel

/** PushInApp */
interface PushInAppManager {
    /** 初始化
    app: application
    provider: 数据源 */
    fun init(app: Application, provider: PushInAppProvider)
    /** PushInAppProvider.getAllModels() */
    fun setModels(models: List<PushInAppModel>)
    /** 彻底重置 */
    fun reset()
    /** PushInAppProvider.getModelsFor(key) */
    fun setModelsFor(key: String, models: List<PushInAppModel>)
    /** 尝试为当前activity触发``PushInAppModel`` */
    fun show(model: PushInAppModel)
}
