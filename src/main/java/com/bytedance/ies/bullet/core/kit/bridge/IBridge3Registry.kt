package com.bytedance.ies.bullet.core.kit.bridge

/**
 * The registry of a session's bridge methods.
 */
interface IBridge3Registry
