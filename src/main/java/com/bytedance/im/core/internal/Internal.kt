/*
 * Holds the process-wide IBridge that callers obtain through bridge(). It returns whatever
 * injectBridge last stored, or else a lazily built default whose overrides defer to IBridge's own
 * default bodies. Each entry point, including those overrides, first consults PatchProxy and
 * returns its result when isSupported. An injection made after the default has been handed out
 * takes effect on later bridge() lookups.
 */
package com.bytedance.im.core.internal

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.im.core.model.Conversation
import com.bytedance.im.core.model.Message

object Internal {
    private var bridge: IBridge? = null

    @JvmStatic
    fun injectBridge(bridge: IBridge) {
        if (PatchProxy.proxy(arrayOf<Any>(bridge), null, changeQuickRedirect, true, 37531).isSupported) {
            return
        }
        this.bridge = bridge
    }

    @JvmStatic
    fun bridge(): IBridge {
        val result = PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, true, 37532)
        if (result.isSupported) {
            return (result.result as IBridge)
        }

        // An injected bridge takes precedence. The default is built at most once, on the first
        // call that finds no injected bridge and no proxy result.
        return bridge ?: defaultBridge
    }

    private val defaultBridge: IBridge
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 37530)
            return if (result.isSupported) result.result as IBridge else defaultBridgeDelegate.value
        }

    /**
     * lazy uses its synchronized mode here, so concurrent first lookups share a single default
     * object.
     */
    private val defaultBridgeDelegate: Lazy<IBridge> = lazy {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 37529)
        if (result.isSupported) {
            return@lazy (result.result as IBridge)
        }

        val defaultBridge : IBridge = object : IBridge {
            override fun nextIndex(conversation: Conversation): Long {
                val result = PatchProxy.proxy(arrayOf<Any>(conversation), this, changeQuickRedirect, false, 37526)
                if (result.isSupported) {
                    return (result.result as Long)
                }

                return super.nextIndex(conversation)
            }

            override fun nextOrderIndex(conversation: Conversation): Long {
                val result = PatchProxy.proxy(arrayOf<Any>(conversation), this, changeQuickRedirect, false, 37528)
                if (result.isSupported) {
                    return (result.result as Long)
                }

                return super.nextOrderIndex(conversation)
            }

            override fun fixOrderIndexForPai(msg: Message) {
                if (!PatchProxy.proxy(arrayOf<Any>(msg), this, changeQuickRedirect, false, 37527).isSupported) {
                    super.fixOrderIndexForPai(msg)
                }
            }

        }
        /**
         * 默认实现，发送消息会根据自己的数据计算下一个orderIndex
         */

        defaultBridge
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
