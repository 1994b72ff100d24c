/*
 * Gson-mapped block setting holding a private disable integer and a white_list map, with no
 * accessors.
 */
package com.bytedance.android.annie.service.setting

import com.google.gson.annotations.SerializedName

class BlockConfig {
        // 是否禁用
        @SerializedName("disable")
        private var disable: Int = 0

        // 白名单
        @SerializedName("white_list")
        private var whiteList: Map<String, Any> = mapOf()
}
