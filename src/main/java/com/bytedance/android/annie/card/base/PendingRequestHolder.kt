/*
 * Lets an implementer expose its in-flight resource handlers so they can be dropped together; the
 * default cancel can also release them on a background pool.
 */
package com.bytedance.android.annie.card.base

import android.os.AsyncTask
import com.bytedance.android.annie.service.resource.ResourceHandler
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import java.util.concurrent.ConcurrentHashMap

/**
 * 接口：暴露 pending request map 供 [cancelPendingRequests] 统一取消。
 */
interface PendingRequestHolder {

    fun getPendingRequest(): ConcurrentHashMap<String, ResourceHandler>

    /**
     * 清空 PendingRequest Map；开启 CANCEL_CDN_PENDING_REQUEST 时，在线程池中逐个 release 当前的请求。
     */
    fun cancelPendingRequests() {
        if (AnnieConfigSettingKeys.CANCEL_CDN_PENDING_REQUEST.value) {
            // The values are copied before clear() runs, so the background release still sees
            // every handler that was pending.
            val pending = getPendingRequest().values.toList()
            AsyncTask.THREAD_POOL_EXECUTOR.execute {
                    pending.forEach { it.release()}
                }
        }
        getPendingRequest().clear()
    }
}
