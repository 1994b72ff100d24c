package com.bytedance.ies.xbridge

/**
 * The params of a legacy bridge event, as a map.
 */
class XBridgeParams(val values: Map<String, Any?>) {
    override fun equals(other: Any?): Boolean = other is XBridgeParams && other.values == values

    override fun hashCode(): Int = values.hashCode()

    override fun toString(): String = values.toString()
}
