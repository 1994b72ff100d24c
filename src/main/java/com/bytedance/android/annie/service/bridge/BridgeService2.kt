/*
 * Service contract from which a container gets its JavaScript bridge parts. These are method,
 * event and provider maps chosen by a RegisterPolicy, bridges per view and per fragment, container
 * callbacks, state subscriptions, and the converter for bridge payloads. Nullable return types let
 * an implementation decline a feature. The map-returning calls, createEventSubscriber and
 * createJsonConverter must always produce a value.
 */
package com.bytedance.android.annie.service.bridge

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.android.annie.api.bridge.BridgeCallInfo
import com.bytedance.android.annie.api.bridge.BridgeManager
import com.bytedance.android.annie.api.bridge.RegisterPolicy
import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.android.annie.bridge.PermissionAware
import com.bytedance.android.annie.service.AnnieService
import com.bytedance.android.anniex.container.base.AnnieContainer
import com.bytedance.ies.web.bridge.BridgeProvider
import com.bytedance.ies.web.jsbridge2.DataConverter
import com.bytedance.ies.web.jsbridge2.JsBridge2
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod
import io.reactivex.disposables.Disposable

interface BridgeService2 : AnnieService {

    fun attachJsBridge(jsBridge2: JsBridge2)

    /**
     * jsBridge is nullable, so implementations of this and the next two lookups must cope with
     * being called without a bridge instance.
     */
    fun getBridgeMethods(jsBridge: JsBridge2?, registerPolicy: RegisterPolicy): Map<String, StatefulBridgeMethod.Bridge>

    fun getBridgeEvents(jsBridge: JsBridge2?, registerPolicy: RegisterPolicy): Map<String, StatelessBridgeMethod<*, *>>

    fun getBridgeProviders(jsBridge: JsBridge2?, registerPolicy: RegisterPolicy): Map<String, BridgeProvider>

    fun createViewBridge(view: View): StatefulBridgeMethod.Bridge?

    fun createBridgeDelegate(context: Context, fragment: Fragment): PermissionAware?

    fun handleShareInfo(shareInfo: BridgeCallInfo, activity: Activity)

    fun getFragmentServices(fragment: Fragment): Map<String, StatefulBridgeMethod<*, *>>

    fun createContainerCallback(fragment: HybridFragment, activity: Activity?): ContainerCallback?

    fun createAnniexCallback(container: AnnieContainer, activity: Activity?): ContainerCallback?

    fun subscribeStates(action: (String, Any) -> Unit): List<Disposable>?

    fun createEventSubscriber(jsBridgeManager: BridgeManager, url: String): EventSubscriber

    /**
     * The returned converter serves both directions: bridge values to JSON strings and JSON
     * strings back to typed values.
     */
    fun createJsonConverter(): DataConverter
}
