/*
 * Holds two JSON helpers for bridge replies and four IStatefulToXBridge/IStatelessToXBridge
 * subclasses. toJsonResult tags a JSONObject result with code 1, and errorToJson builds an object
 * with code 0 plus the throwable's message. Two of the bridge classes create the method object by
 * reflection from a class name; the other two return a preset instance. Their properties are
 * lateinit, so methodName must be set, and also className (plus contextRegistry when
 * useConstructor is true) or the preset method, before name or the hook is used. Otherwise
 * UninitializedPropertyAccessException is thrown. Each passes a fresh ContextRegistry() to its
 * base constructor.
 */
package com.bytedance.android.annie.xbridge.mix

import android.text.TextUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.BaseStatefulMethod
import com.bytedance.ies.web.jsbridge2.BaseStatelessMethod
import org.json.JSONException
import org.json.JSONObject

object BridgeResults {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun <T : Any> toJsonResult(result: T?): JSONObject? {
        // arrayOf<Any?> is needed because result may be null.
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(result), null, changeQuickRedirect, true, 10122)
        if (proxyResult.isSupported) return proxyResult.result as JSONObject?
        if (result == null) return null
        // The caller's object is changed in place, and any existing "code" is overwritten. Any
        // non-JSONObject result, such as a String, gives null, just as a null input does.
        if (result is JSONObject) {
            return try {
                result.put("code", 1)
                result
            }catch (e: JSONException) {
                 null
            }
        }
        return null
    }

    @JvmStatic
    fun errorToJson(throwable: Throwable?): JSONObject {
        val proxyResult = PatchProxy.proxy(arrayOf(throwable), null, changeQuickRedirect, true, 10123)
        if (proxyResult.isSupported) return proxyResult.result as JSONObject
        val result = JSONObject()
        return try {
            result.put("code", 0)
            if (throwable != null) {
                if (!TextUtils.isEmpty(throwable.message)) {
                    result.put("msg", throwable.message)
                }
            }
            result
        } catch (e: JSONException) {
            // On a JSONException, whatever was put before the failure is returned.
            result
        }
    }
    class ReflectiveStatefulBridge protected constructor() : IStatefulToXBridge(ContextRegistry()) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        lateinit var methodName : String

        lateinit var className: String

        /**
         * True selects the public constructor taking exactly one ContextRegistry; false uses the
         * no-argument constructor.
         */
        var useConstructor: Boolean = false

        /**
         * Passed to the constructor when useConstructor is true; the hook's providerFactory is not
         * used.
         */
        lateinit var contextRegistry: ContextRegistry


        override fun createStatefulMethod(providerFactory: ContextRegistry): BaseStatefulMethod<*, *>? {
            val proxyResult = PatchProxy.proxy(
                arrayOf(providerFactory),
                this,
                changeQuickRedirect,
                false,
                10118
            )
            if (proxyResult.isSupported) return proxyResult.result as BaseStatefulMethod<*, *>?
            return try {
                // Class.forName throws rather than returning null, so the let block always runs. A
                // missing class, missing constructor, wrong type or failing constructor are all
                // caught below and give null.
                val methodClass = Class.forName(className)
                return methodClass?.let {
                    if (useConstructor) {
                        val constructor = methodClass.getConstructor(ContextRegistry::class.java)
                        constructor.isAccessible = true
                        constructor.newInstance(contextRegistry) as BaseStatefulMethod<*, *>
                    } else {
                        // A new instance is built on every call, unlike the static bridges, which
                        // return one preset object.
                        methodClass.newInstance() as BaseStatefulMethod<*, *>
                    }

                }
            }catch (_: Throwable){
                null
            }
        }



        override val name: String get() {
            return methodName
        }
    }

    class StaticStatefulBridge protected constructor() : IStatefulToXBridge(ContextRegistry()) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        lateinit var methodName : String

        /**
         * Returned as is on every call, so all callers share this one stateful object.
         */
        lateinit var  method : BaseStatefulMethod<*, *>

        override fun createStatefulMethod(providerFactory: ContextRegistry): BaseStatefulMethod<*, *>? {
            val proxyResult = PatchProxy.proxy(
                arrayOf(providerFactory),
                this,
                changeQuickRedirect,
                false,
                10119
            )
            if (proxyResult.isSupported) return proxyResult.result as BaseStatefulMethod<*, *>?
            return method
        }

        override val name: String get() {
            return methodName
        }

    }

    /**
     * Stateless counterpart of ReflectiveStatefulBridge, with the same lookup rules and the same
     * null result on any failure.
     */
    class ReflectiveStatelessBridge protected constructor() : IStatelessToXBridge(ContextRegistry()) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        lateinit var methodName : String

        lateinit var className: String

        var useConstructor: Boolean = false

        lateinit var contextRegistry: ContextRegistry


        override fun createStatelessMethod(providerFactory: ContextRegistry): BaseStatelessMethod<*, *>? {
            val proxyResult = PatchProxy.proxy(
                arrayOf(providerFactory),
                this,
                changeQuickRedirect,
                false,
                10120
            )
            if (proxyResult.isSupported) return proxyResult.result as BaseStatelessMethod<*, *>?
            return try {
                // Same rules as the stateful version: any Throwable, including a
                // ClassCastException from the cast, yields null.
                val methodClass = Class.forName(className)
                return methodClass?.let {
                    if (useConstructor) {
                        val constructor = methodClass.getConstructor(ContextRegistry::class.java)
                        constructor.isAccessible = true
                        constructor.newInstance(contextRegistry) as BaseStatelessMethod<*, *>
                    } else {
                        methodClass.newInstance() as BaseStatelessMethod<*, *>
                    }

                }
            }catch (_: Throwable){
                null
            }
        }



        override val name: String get() {
            return methodName
        }
    }

    class StaticStatelessBridge protected constructor() : IStatelessToXBridge(ContextRegistry()) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        lateinit var methodName : String

        /**
         * Returned unchanged on every call; it must be set before the first one.
         */
        lateinit var  presetMethod : BaseStatelessMethod<*, *>

        override fun createStatelessMethod(providerFactory: ContextRegistry): BaseStatelessMethod<*, *>? {
            val proxyResult = PatchProxy.proxy(
                arrayOf(providerFactory),
                this,
                changeQuickRedirect,
                false,
                10121
            )
            if (proxyResult.isSupported) return proxyResult.result as BaseStatelessMethod<*, *>?
            return presetMethod
        }

        override val name: String get() {
            return methodName
        }

    }

}
