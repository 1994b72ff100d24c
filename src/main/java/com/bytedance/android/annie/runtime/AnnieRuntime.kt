package com.bytedance.android.annie.runtime

import android.app.Application
import com.bytedance.android.annie.card.HybridComponentFactory
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object AnnieRuntime {

    /**
     * Volatile so other threads see the flag once it is set. Only this object can set it.
     */
    @Volatile
    @JvmStatic
    var isInitialized: Boolean = false
        private set

    @JvmStatic
    val cardFactory: HybridComponentFactory = HybridComponentFactory()

    @JvmStatic
    val cards = ConcurrentHashMap<String, AnnieConfigs>()
    /**
     * Concurrent map, so it can be read and written from any thread.
     */
    private val sharedData = ConcurrentHashMap<String, Any>()

    // Built-in biz keys
    @JvmStatic
    val bizKeys = Collections.synchronizedList(
        mutableListOf<String>(
            "host",
            "webcast",
            "default"
        )
    )

    /**
     * Reading either lateinit field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var mApplication: Application

    @JvmStatic
    lateinit var mGlobalConfig: InfoRegistry

    @JvmStatic
    val application: Application
        get() = mApplication

    @JvmStatic
    fun getGlobalConfig(): InfoRegistry = mGlobalConfig

    /**
     * Sets the host application and its global config; from then on the runtime counts as
     * initialized.
     */
    @JvmStatic
    fun init(application: Application, globalConfig: InfoRegistry) {
        mApplication = application
        mGlobalConfig = globalConfig
        isInitialized = true
    }

    /**
     * Whether a card checks that it is created on the main thread (debug builds only).
     */
    @Volatile
    @JvmStatic
    var threadCheckEnabled: Boolean = false

    @JvmStatic
    fun isThreadCheckEnabled(): Boolean = threadCheckEnabled
}
