/*
 * Gson-mapped memory monitoring switches for WebView and LynxView, both off by default, plus a
 * size in megabytes.
 */
package com.bytedance.android.annie.service.setting

import com.google.gson.annotations.SerializedName

class MemoryConfig {

        // 是否开启WebView的内存监控
        @SerializedName("web_use_memory")
        private var webUseMemory: Boolean = false

        // 是否开启LynxView的内存监控
        @SerializedName("lynx_use_memory")
        private var lynxUseMemory: Boolean = false

        // 内存大小，单位MB
        @SerializedName("memory_size_mb")
        private var memorySizeMb: Int = 0

    /**
     * Only the two switches have getters; memorySizeMb is not exposed here.
     */
    fun getWebUseMemory(): Boolean = webUseMemory

    fun getLynxUseMemory(): Boolean = lynxUseMemory
}
