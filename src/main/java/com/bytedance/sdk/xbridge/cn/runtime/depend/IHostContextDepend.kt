package com.bytedance.sdk.xbridge.cn.runtime.depend

/**
 * The host app's environment: which test lanes (BOE, PPE) its requests go to.
 */
interface IHostContextDepend {
    fun getBoeChannel(): String

    fun isBoeEnable(): Boolean

    fun getPPEChannel(): String

    fun isPPEEnable(): Boolean
}
