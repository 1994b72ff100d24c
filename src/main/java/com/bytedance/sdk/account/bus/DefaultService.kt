package com.bytedance.sdk.account.bus

/**
 * 提供一个默认的impl
 */
internal object DefaultService : BaseService()
