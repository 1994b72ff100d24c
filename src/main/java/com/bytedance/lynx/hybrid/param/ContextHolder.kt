package com.bytedance.lynx.hybrid.param

/** The kit factories' name for a container's context. */
typealias ContextHolder = HybridContext
