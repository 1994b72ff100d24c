package com.bytedance.sdk.xbridge.cn.runtime.depend

class GeckoInfoResult(val needUpdate: Boolean) {
    /**
     * Only needUpdate is fixed at construction; totalSize and version stay null until assigned.
     */
    var totalSize: Long? = null

    var version: String? = null
}
