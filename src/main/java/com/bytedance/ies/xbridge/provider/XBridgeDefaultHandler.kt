package com.bytedance.ies.xbridge.provider

/**
 * A container's fallback for legacy bridge calls; the defaults handle nothing.
 */
interface XBridgeDefaultHandler
