package com.bytedance.sdk.xbridge.cn.runtime.depend

class GeckoInfoResult(val enabled: Boolean) {
    /**
     * Only enabled is fixed at construction; startTime and label stay null until assigned.
     */
    var startTime: Long? = null

    var label: String? = null
}
