/*
 * Looks up UpdateService in ServiceManager; being a function object, it serves as the plugin's
 * lazy initializer.
 */
package com.bytedance.android.update

import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.update.UpdateService

object UpdateServiceProvider : () -> UpdateService {

    override fun invoke(): UpdateService {
        return ServiceManager.getService(UpdateService::class.java)
    }
}
