/*
 * Holds the options used to set up Lynx, gathered through a nested Builder and exposed through
 * LynxInitConfig. build() hands the builder itself to the private constructor, and every getter on
 * the config forwards to the builder at call time. The config and its builder therefore share
 * state: a later change made through the builder, or through setDebuggable, is seen by both. Each
 * method on the config, and the builder's setters and build(), first asks PatchProxy and returns
 * the proxy's result instead when it reports the call as handled.
 */
package com.bytedance.ies.bullet.lynx.init

import android.app.Application
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.lynx.bridge.LynxBridge
import com.bytedance.ies.bullet.service.base.config.IInitConfig
import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.b.b_2
import com.zenlafen.tasm.behavior.Behavior
import com.zenlafen.tasm.e_2

open class LynxInitConfig private constructor(app: Application, private val builder: Builder) :
    IInitConfig {

    /**
     * Every instance created runs LynxKitEnv.init with the application, including each extra
     * config built from the same builder.
     */
    init {
        LynxKitEnv.init(app)
    }

    fun getEnvInitializer(): ((LynxEnv) -> Unit) {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28899)
        if (result.isSupported) {
            return result.result as (LynxEnv) -> Unit
        }
        return builder.getEnvInitializer()
    }

    /**
     * Returns the builder's own list rather than a copy, and its entries may be null.
     */
    fun getProcessors(): List<LynxProcessor?> {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28903)
        if (result.isSupported) {
            return result.result as List<LynxProcessor?>
        }
        return builder.getProcessors()
    }

    fun getLynxEnv(): e_2? {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28900)
        if (result.isSupported) {
            return result.result as e_2?
        }
        return builder.getLynxEnv()
    }

    fun getBehaviorConfig(): b_2? {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28905)
        if (result.isSupported) {
            return result.result as b_2?
        }
        return builder.getBehaviorConfig()
    }

    fun getUiBehaviors(): List<Behavior> {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28896)
        if (result.isSupported) {
            return result.result as List<Behavior>
        }
        return builder.getUiBehaviors()
    }

    fun getBridgeMap(): MutableMap<String, LynxBridge> {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28882)
        if (result.isSupported) {
            return result.result as MutableMap<String, LynxBridge>
        }
        return builder.getBridgeMap()
    }

    /**
     * Defaults to true, the builder's initial value.
     */
    fun isEnabled(): Boolean {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28890)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return builder.isEnabled()
    }

    fun getServiceRegistry(): LynxServiceRegistry? {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28914)
        if (result.isSupported) {
            return result.result as LynxServiceRegistry?
        }
        return builder.getServiceRegistry()
    }

    fun getUiConfig(): LynxUiConfig? {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28902)
        if (result.isSupported) {
            return result.result as LynxUiConfig?
        }
        return builder.getUiConfig()
    }

    fun getLogConfig(): LynxLogConfig? {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28893)
        if (result.isSupported) {
            return result.result as LynxLogConfig?
        }
        return builder.getLogConfig()
    }

    /**
     * Null means debuggability was never set, which is distinct from false.
     */
    fun getDebuggable(): Boolean? {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28889)
        if (result.isSupported) {
            return result.result as Boolean?
        }
        return builder.getDebuggable()
    }

    /**
     * Writes straight into the builder, so any other config built from the same builder sees the
     * new value too.
     */
    fun setDebuggable(debug: Boolean) {
        // The Boolean reaches the proxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf<Any?>((if (debug) 1 else 0).toByte()), this, changeQuickRedirect, false, 28909).isSupported) {
            return
        }
        builder.setDebuggable(debug)
    }

    /**
     * Collects options in mutable fields. Only the devtool flag and the UI config have chaining
     * setters here. build() may be called more than once, and each call yields a config over this
     * same builder.
     */
    class Builder(private val context: Application) {

        private var enabled: Boolean = true
        private var devtoolEnabled: Boolean? = null
        private var debuggable: Boolean? = null
        fun getDebuggable(): Boolean? {
            return debuggable
        }

        fun setDebuggable(debug: Boolean?) {
            debuggable = debug
        }
        private var processors: MutableList<LynxProcessor?> =
            mutableListOf()
        private var lynxEnv: e_2? = null
        private var behaviorConfig: b_2? = null
        private var uiBehaviors: MutableList<Behavior> = mutableListOf()


        private var bridgeMap: MutableMap<String, LynxBridge> =
            mutableMapOf()
        private var serviceRegistry: LynxServiceRegistry? =
            null
        private var uiConfig: LynxUiConfig? = null

        /**
         * Defaults to a lambda that does nothing, so callers can invoke it without a null check.
         */
        private var envInitializer: (LynxEnv) -> Unit = {}

        private var logConfig: LynxLogConfig? = null

        fun isEnabled(): Boolean {
            return enabled
        }

        /**
         * Hands out the live list, so anything added to it changes what every config from this
         * builder returns.
         */
        fun getProcessors(): MutableList<LynxProcessor?> {
            return processors
        }

        fun getLynxEnv(): e_2? {
            return lynxEnv
        }

        fun getBehaviorConfig(): b_2? {
            return behaviorConfig
        }

        fun getUiBehaviors(): MutableList<Behavior> {
            return uiBehaviors
        }

        fun getBridgeMap(): MutableMap<String, LynxBridge> {
            return bridgeMap
        }

        fun getServiceRegistry(): LynxServiceRegistry? {
            return serviceRegistry
        }

        fun getUiConfig(): LynxUiConfig? {
            return uiConfig
        }

        fun getEnvInitializer(): (LynxEnv) -> Unit {
            return envInitializer
        }

        fun getLogConfig(): LynxLogConfig? {
            return logConfig
        }
        /**
         * Forwards the flag to LynxKitEnv before recording it locally, so the global setting
         * changes as soon as this is called, not at build().
         */
        fun setDevtoolEnabled(devtoolEnabled: Boolean): Builder {
            val result = PatchProxy.proxy(arrayOf<Any?>((if (devtoolEnabled) 1 else 0).toByte()), this, changeQuickRedirect, false, 28864)
            if (result.isSupported) {
                return result.result as Builder
            }
            LynxKitEnv.setDevtoolEnabled(devtoolEnabled)
            this.devtoolEnabled = devtoolEnabled
            return this
        }

        fun setUiConfig(initImageConfig: LynxUiConfig): Builder {
            val result = PatchProxy.proxy(arrayOf<Any?>(initImageConfig), this, changeQuickRedirect, false, 28863)
            if (result.isSupported) {
                return result.result as Builder
            }
            uiConfig = initImageConfig
            return this
        }


        /**
         * Passes this builder, not a snapshot, to the new config.
         */
        fun build(): LynxInitConfig {
            val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28862)
            if (result.isSupported) {
                return result.result as LynxInitConfig
            }
            return LynxInitConfig(context, this)
        }

        companion object {

            @JvmStatic
            var changeQuickRedirect: ChangeQuickRedirect? = null

        }

    }

    /**
     * Shared by all LynxInitConfig instances and passed to each PatchProxy.proxy call in the
     * class.
     */
    companion object {

        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }


}
