/*
 * Gson-mapped page rule: a mode integer, default 0, and a page list, default empty, each with a
 * getter.
 */
package com.bytedance.android.annie.service.setting

import com.google.gson.annotations.SerializedName

class PageConfig {

        // 处理方式
        @SerializedName("mode")
        private var mode: Int = 0
        // 页面列表
        @SerializedName("page_list")
        private var pageList: List<String> = listOf()

    fun getPageList(): List<String> = pageList

    fun getMode(): Int = mode
}
