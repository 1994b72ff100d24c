/*
 * Inert bridge service. Every lookup returns an empty map or null, and the attach, share and
 * callback hooks do nothing, so a container using it gets no bridge methods, events or providers.
 * The only working parts are the nested NoOpEventSubscriber, which records nothing, and
 * JsonConverter, which serializes bridge values with Gson through GsonUtils2 and adds a ResultCode
 * serializer for BaseResultModel results.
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
import com.bytedance.android.annie.bridge.method.abs.BaseResultModel
import com.bytedance.android.annie.bridge.method.abs.ResultCode
import com.bytedance.android.annie.bridge.method.abs.ResultCodeEnumSerializer
import com.bytedance.android.annie.util.GsonUtils2 as GsonHelper
import com.bytedance.android.anniex.container.base.AnnieContainer
import com.bytedance.ies.web.bridge.BridgeProvider
import com.bytedance.ies.web.jsbridge2.DataConverter
import com.bytedance.ies.web.jsbridge2.JsBridge2
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.Disposable
import org.json.JSONArray
import java.lang.reflect.Type

class BridgeServiceProvider : BridgeService2 {
    override fun attachJsBridge(jsBridge2: JsBridge2) {

    }

    override fun getBridgeMethods(jsBridge: JsBridge2?, registerPolicy: RegisterPolicy): Map<String, StatefulBridgeMethod.Bridge> {
        return emptyMap()
    }

    override fun getBridgeEvents(jsBridge: JsBridge2?, registerPolicy: RegisterPolicy): Map<String, StatelessBridgeMethod<*, *>> {
        return emptyMap()
    }

    override fun getBridgeProviders(jsBridge: JsBridge2?, registerPolicy: RegisterPolicy): Map<String, BridgeProvider> {
        return emptyMap()
    }

    override fun createViewBridge(view: View): StatefulBridgeMethod.Bridge? {
        return null
    }

    override fun createBridgeDelegate(context: Context, fragment: Fragment): PermissionAware? {
        return null
    }

    override fun handleShareInfo(shareInfo: BridgeCallInfo, activity: Activity) {
    }

    override fun getFragmentServices(fragment: Fragment): Map<String, StatefulBridgeMethod<*, *>> {
        return emptyMap()
    }

    override fun createContainerCallback(fragment: HybridFragment, activity: Activity?): ContainerCallback? {
        return null
    }

    override fun createAnniexCallback(container: AnnieContainer, activity: Activity?): ContainerCallback? {
        return null
    }

    override fun subscribeStates(action: (String, Any) -> Unit): List<Disposable>? {
        return null
    }

    override fun createEventSubscriber(jsBridgeManager: BridgeManager, url: String): EventSubscriber {
        // Each call creates a new inert subscriber. Its subscribeState never invokes
        // stateSubscriber, so callers get no state callbacks.
        return NoOpEventSubscriber()
    }

    override fun createJsonConverter(): DataConverter {
        return JsonConverter()
    }

    internal class NoOpEventSubscriber : EventSubscriber {
        override fun subscribeState(url: String, array: JSONArray?, stateSubscriber: (String) -> Unit) {

        }

        override fun getStates(): Map<String, Any> {
            return emptyMap()
        }

        override fun dispose() {

        }
    }

    internal class JsonConverter : DataConverter {
        /**
         * Chooses a path from the runtime class. Gson tree objects and strings are returned
         * through toString, and every other value goes through Gson.
         */
        override fun <T : Any> toJson2(value: T): String {
            val clazz = value.javaClass
            return when (clazz) {
                // Matching is by exact class equality, not instanceof, so a subclass of a listed
                // class falls to the Gson branch.
                JsonObject::class.java, JsonArray::class.java -> {
                    value.toString()
                }
                // Strings are passed through without JSON quoting: the value hello comes out as
                // hello, not "hello".
                String::class.java -> {
                    value.toString()
                }
                else -> {
                    if (value is BaseResultModel) {
                        // Builds a new Gson on each such call, with ResultCodeEnumSerializer
                        // registered for ResultCode and its subtypes, so ResultCode fields in any
                        // BaseResultModel subclass are written by that serializer.
                        GsonHelper.getGsonBuilder().apply {
                            registerTypeHierarchyAdapter(ResultCode::class.java, ResultCodeEnumSerializer())
                        }.create().toJson(value)
                    } else {
                        GsonHelper.getGson().toJson(value)
                    }
                }
            }
        }

        /**
         * Reading uses GsonUtils2.getGson() without the ResultCode adapter. T is not checked
         * against type, so a mismatch surfaces only where the caller uses the result.
         */
        override fun <T> fromJson2(data: String, type: Type): T = GsonHelper.getGson().fromJson(data, type)
    }
}
