package com.bytedance.android.annie.api.card

import android.view.View
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod

/**
 * A hybrid page component (H5 or Lynx) as its containers and bridge methods see it.
 */
interface IHybridComponent {

    enum class HybridType {
        H5,
        LYNX
    }

    fun registerSyncMethod(name: String, method: StatefulBridgeMethod.Handler)

    fun <P : Any?, R : Any?> registerAsyncMethod(name: String, method: StatelessBridgeMethod<P, R>)

    fun <T : Any> sendData(name: String, data: T)

    fun notifyPageShown()

    fun getHybridType(): HybridType

    fun getUrl(): String

    fun sendEvent(name: String?, params: Map<String, Any>?)

    fun getHybridView(): View?

    fun updateParams(params: Map<String, Any>?)

    fun closeSelf()

    fun isHybridLoaded(): Boolean
}
