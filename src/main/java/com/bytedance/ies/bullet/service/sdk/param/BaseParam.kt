/*
 * Holds one typed SDK parameter and fills it from schema data in a fixed order. First the string
 * stored under the key is parsed, then the object under the same key in the bundle is coerced, and
 * only if both give null is the caller's default kept. Subclasses supply parseValue and may widen
 * coerceValue. The resolved flag records whether the value came from the source rather than from
 * the default or the constructor.
 */
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.schema.SchemaData
import com.bytedance.ies.bullet.service.schema.SchemaParam
import com.bytedance.ies.bullet.service.sdk.SdkSchemaData

abstract class BaseParam<T>(var value: T?) :
    SchemaParam {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set to true only inside load, when parsing or coercion gives a non-null value; a default or
     * a constructor value leaves it false.
     */
    private var resolved: Boolean = false
    private var key: String? = null

    val isResolved: Boolean
        get() = resolved

    /**
     * The property value already produces a JVM getter named getValue, so this function needs
     * another JVM name to avoid a signature clash.
     */
    @JvmName("currentValue")
    fun getValue():T? {
        return value
    }

    /**
     * The base coercion accepts only strings and sends them through parseValue; any other type,
     * for example an Int, gives null.
     */
    open fun coerceValue(raw: Any): T? {
        val proxy = PatchProxy.proxy(arrayOf<Any>(raw), this, BaseParam.changeQuickRedirect, false, 31213)
        if (proxy.isSupported) {
            return proxy.result as T?
        } else {
            return if (raw is String) parseValue(raw) else null;
        }
    }

    abstract fun parseValue(text: String): T?

    fun load(source: SchemaData, key: String, default: T?) {
        // When the proxy reports isSupported, load returns at once and value, key and resolved
        // stay as they were.
        if (PatchProxy.proxy(arrayOf<Any?>(source, key, default), this, BaseParam.changeQuickRedirect, false, 31212).isSupported) {
            return
        } else {
            // This cast throws ClassCastException if source is a SchemaData of any other type.
            source as SdkSchemaData
            this.key = key
            val text = source.findString(key)
            if (text != null) {
                this.value = this.parseValue(text)
                if (this.value != null) {
                    this.resolved = true
                    return
                }

                // A string that fails to parse is reported, but the lookup goes on and the bundle
                // is still tried.
                source.markInvalid(key, text)
            }

            val it = source.getBundle()
            if (it != null) {
                val any = it.get(key)
                if (any != null) {
                    this.value = this.coerceValue(any)
                    if (this.value != null) {
                        this.resolved = true
                        return
                    }

                    source.markInvalid(key, any.toString())
                }
            }

            // Reached when neither source gave a usable value; resolved stays false.
            this.value = default
        }
    }

}
