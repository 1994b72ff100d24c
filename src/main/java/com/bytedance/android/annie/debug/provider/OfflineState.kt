package com.bytedance.android.annie.debug.provider

/**
 * 离线容器Resource(RES_FROM）数据格式
 */
data class OfflineState(val offline: Boolean, val useForest: Boolean, val resFrom: String, val version: String?)
