/*
 * Bridge method that cancels web resource downloads for a list of URLs sent by the page. invoke
 * first needs an application, the offline resource cache directory and a non-empty urls array, and
 * answers with code 0 as soon as one is missing. Otherwise it asks the shared WebDownloadManager
 * to cancel each URL in turn and answers with code 1.
 */
package com.bytedance.ies.bullet.kit.web.jsbridge

import android.app.Application
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.core.kit.bridge.BaseBridgeMethod
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoaderProvider
import com.bytedance.ies.bullet.kit.web.download.WebDownloadManager
import com.bytedance.ies.bullet.service.base.BulletLogger
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import java.io.File
import org.json.JSONObject

/**
 * 取消 Web 资源下载的 bridge 方法
 * */
class CancelDownloadWebMethod(providerFactory: ContextRegistry) : BaseBridgeMethod(providerFactory), StatefulMethod {
    override val name: String = "bullet.cancelDownloadWeb"
    /**
     * PRIVATE access is the level reported to the bridge for this method.
     */
    override val access: IBridgeMethod.Access = IBridgeMethod.Access.PRIVATE

    /**
     * Backing value for needCallback; false until setNeedCallback changes it.
     */
    private var needCallback2 = false

    override fun setNeedCallback(needCallback: Boolean) {
        needCallback2 = needCallback
    }

    override val needCallback: Boolean
        get() = needCallback2

    override fun invoke(params: JSONObject, callback: IBridgeMethod.Callback) {
        // When the redirector reports the call as supported, invoke returns here without running
        // the checks and without calling the callback.
        if (PatchProxy.proxy(arrayOf<Any>(params, callback), this, redirector, false, 28466).isSupported) {
            return
        }
        //1 校验参数
        val context: Application? = ResourceLoaderProvider.Companion.getApplication()
        if (context == null) {
            callback.onComplete(JSONObject().apply { put("code", 0) })
            return
        }
        //0 离线资源目录不存在
        val cacheDir = File(context.cacheDir, "rl_resource_offline")
        // A missing cache directory ends the call with code 0 before any URL is read.
        if (cacheDir.exists().not()) {
            callback.onComplete(JSONObject().apply { put("code", 0) })
            return
        }
        //0 预加载列表为空
        val urlArray = params.optJSONArray("urls")
        // A missing or empty urls array gets the same code 0 answer as the other early exits.
        if(urlArray == null || urlArray.length() == 0){
            callback.onComplete(JSONObject().apply { put("code", 0) })
            return
        }
        //2 逐个读取下载链接并取消下载
        val length = urlArray.length()
        for (i in 0 until length) {
            // Each entry is read as a string and cancelled on its own, in array order.
            val url = urlArray.getString(i)
            BulletLogger.printLog(
                "$name start cancel $url",
                loggerName = "XPreload"
            )
            // The final code is 1 after the loop, whether or not a download was active for a given
            // URL; for example, two unknown URLs still yield code 1.
            WebDownloadManager.Companion.getInstance().cancelDownload(url)
        }
        //3 结果回调
        callback.onComplete(JSONObject().apply { put("code", 1) })
    }

    fun isStateful(): Boolean {
        return true
    }

    companion object {
        /**
         * Passed to PatchProxy.proxy on every invoke call.
         */
        @JvmField
        var redirector: ChangeQuickRedirect? = null
    }
}
