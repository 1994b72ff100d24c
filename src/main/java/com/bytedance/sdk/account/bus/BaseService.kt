package com.bytedance.sdk.account.bus

/**
 * Service2 的基础实现类
 */
open class BaseService : Service2
