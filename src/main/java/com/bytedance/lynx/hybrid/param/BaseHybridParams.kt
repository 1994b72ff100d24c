package com.bytedance.lynx.hybrid.param

import java.util.UUID

/**
 * Base of a container's params: the session key of a container that was given none.
 */
open class BaseHybridParams {

    fun generateSessionKey(): String = UUID.randomUUID().toString()
}
