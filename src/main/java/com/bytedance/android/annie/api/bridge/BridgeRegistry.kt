/*
 * Supplies named stateless bridge methods, stateful event factories and CaptureHandler services,
 * each as a map from name to handler. The base class returns empty maps everywhere, so entries
 * come from subclasses overriding the open getters. The getCombined methods join the registry-wide
 * maps with the ones for a given BridgeManager. Separate getters take a HybridFragment, a
 * HybridDialogFragment or a Context for scope-specific entries, and those results are not merged
 * into the combined maps.
 */
package com.bytedance.android.annie.api.bridge

import android.app.Activity
import android.content.Context
import com.bytedance.android.annie.api.container.HybridDialogFragment
import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.handler.CaptureHandler
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod

open class BridgeRegistry {


    open fun getServices(): Map<String, CaptureHandler> {
        // Each getter in this class passes its arguments to PatchProxy.proxy with the shared
        // changeQuickRedirect. When the reply is isSupported, its result is cast to the method's
        // map type and returned in place of the default below.
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 4730)
        if (result.isSupported) {
            return result.result as Map<String, CaptureHandler>
        }
        // The base supplies no services; getCombinedServices picks up whatever an override returns
        // here.
        return emptyMap()
    }

    open fun getBridges(): Map<String, StatelessBridgeMethod<*, *>> {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 4729)
        if (result.isSupported) {
            return result.result as Map<String, StatelessBridgeMethod<*, *>>
        }
        return emptyMap()
    }

    open fun getEvents(): Map<String, StatefulBridgeMethod.Factory> {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 4737)
        if (result.isSupported) {
            return result.result as Map<String, StatefulBridgeMethod.Factory>
        }
        return emptyMap()
    }

    open fun getCombinedBridges(manager: BridgeManager): Map<String, StatelessBridgeMethod<*, *>> {
        val result = PatchProxy.proxy(arrayOf(manager), this, changeQuickRedirect, false, 4726)
        if (result.isSupported) {
            return result.result as Map<String, StatelessBridgeMethod<*, *>>
        }
        // Map plus keeps both sets of keys, and on a duplicate name the manager's entry wins:
        // getBridges {"a"→X, "b"→Z} plus getManagerBridges {"a"→Y} gives {"a"→Y, "b"→Z}. Both
        // calls go through open methods, so an override of either changes this result.
        return getBridges() + getManagerBridges(manager)
    }

    open fun getCombinedEvents(manager: BridgeManager): Map<String, StatefulBridgeMethod.Factory> {
        val result = PatchProxy.proxy(arrayOf(manager), this, changeQuickRedirect, false, 4732)
        if (result.isSupported) {
            return result.result as Map<String, StatefulBridgeMethod.Factory>
        }
        // Same merge as getCombinedBridges: manager events replace registry events that share a
        // name.
        return getEvents() + getManagerEvents(manager)
    }

    open fun getCombinedServices(manager: BridgeManager): Map<String, CaptureHandler> {
        val result = PatchProxy.proxy(arrayOf(manager), this, changeQuickRedirect, false, 4735)
        if (result.isSupported) {
            return result.result as Map<String, CaptureHandler>
        }
        // Same merge for services; with no overrides both sides are empty, and so is the result.
        return getServices() + getManagerServices(manager)
    }


    //for container fragment
    open fun getContainerBridges(fragment: HybridFragment): Map<String, StatelessBridgeMethod<*, *>> {
        val result = PatchProxy.proxy(arrayOf(fragment), this, changeQuickRedirect, false, 4725)
        if (result.isSupported) {
            return result.result as Map<String, StatelessBridgeMethod<*, *>>
        }
        // Fragment-scoped bridges are not folded into the combined maps, so a caller must request
        // them separately with the HybridFragment at hand.
        return emptyMap()
    }

    open fun getContainerEvents(fragment: HybridFragment): Map<String, StatefulBridgeMethod.Factory> {
        val result = PatchProxy.proxy(arrayOf(fragment), this, changeQuickRedirect, false, 4727)
        if (result.isSupported) {
            return result.result as Map<String, StatefulBridgeMethod.Factory>
        }
        return emptyMap()
    }

    open fun getContainerServices(activity: Activity, fragment: HybridFragment): Map<String, CaptureHandler> {
        val result = PatchProxy.proxy(arrayOf(activity, fragment), this, changeQuickRedirect, false, 4734)
        if (result.isSupported) {
            return result.result as Map<String, CaptureHandler>
        }
        return emptyMap()
    }


    /**
     * Unlike the other getters, this maps names to StatefulBridgeMethod subclasses, not to
     * instances or factories.
     */
    open fun getContextPlugins(context: Context, fragment: HybridFragment): Map<String, Class<out StatefulBridgeMethod<*, *>>> {
        val result = PatchProxy.proxy(arrayOf(context, fragment), this, changeQuickRedirect, false, 4731)
        if (result.isSupported) {
            return result.result as Map<String, Class<out StatefulBridgeMethod<*, *>>>
        }
        return emptyMap()
    }


    //for dialogFragment
    open fun getDialogServices(activity: Activity, dialogFragment: HybridDialogFragment): Map<String, CaptureHandler> {
        val result = PatchProxy.proxy(arrayOf(activity, dialogFragment), this, changeQuickRedirect, false, 4724)
        if (result.isSupported) {
            return result.result as Map<String, CaptureHandler>
        }
        // The three dialog getters take the host Activity together with a HybridDialogFragment,
        // and each defaults to an empty map.
        return emptyMap()
    }

    open fun getDialogBridges(activity: Activity, dialogFragment: HybridDialogFragment): Map<String, StatelessBridgeMethod<*, *>> {
        val result = PatchProxy.proxy(arrayOf(activity, dialogFragment), this, changeQuickRedirect, false, 4736)
        if (result.isSupported) {
            return result.result as Map<String, StatelessBridgeMethod<*, *>>
        }
        return emptyMap()
    }

    open fun getDialogEvents(activity: Activity, dialogFragment: HybridDialogFragment): Map<String, StatefulBridgeMethod.Factory> {
        val result = PatchProxy.proxy(arrayOf(activity, dialogFragment), this, changeQuickRedirect, false, 4723)
        if (result.isSupported) {
            return result.result as Map<String, StatefulBridgeMethod.Factory>
        }
        return emptyMap()
    }

    //for BridgeManager
    open fun getManagerBridges(manager: BridgeManager): Map<String, StatelessBridgeMethod<*, *>> {
        // The manager getters feed the right-hand side of the getCombined merges, so their entries
        // take precedence on duplicate names.
        val result = PatchProxy.proxy(arrayOf(manager), this, changeQuickRedirect, false, 4733)
        if (result.isSupported) {
            return result.result as Map<String, StatelessBridgeMethod<*, *>>
        }
        return emptyMap()
    }

    open fun getManagerServices(manager: BridgeManager): Map<String, CaptureHandler> {
        val result = PatchProxy.proxy(arrayOf(manager), this, changeQuickRedirect, false, 4722)
        if (result.isSupported) {
            return result.result as Map<String, CaptureHandler>
        }
        return emptyMap()
    }

    open fun getManagerEvents(manager: BridgeManager): Map<String, StatefulBridgeMethod.Factory> {
        val result = PatchProxy.proxy(arrayOf(manager), this, changeQuickRedirect, false, 4728)
        if (result.isSupported) {
            return result.result as Map<String, StatefulBridgeMethod.Factory>
        }
        return emptyMap()
    }

    companion object {
        /**
         * Shared by every instance and passed to each proxy call; it starts as null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
