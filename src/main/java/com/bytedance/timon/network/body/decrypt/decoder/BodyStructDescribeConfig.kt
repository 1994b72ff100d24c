/*
 * Holds one node of a path chain: the token kind, the raw segment as key, and a mutable link to
 * the next node. equals and hashCode cover the rest of the chain through child, so two chains
 * match only if every node matches.
 */
package com.bytedance.timon.network.body.decrypt.decoder

class BodyStructDescribeConfig(
    val type: BodyStructType = BodyStructType.OBJECT,
    val key: String = "",
    var child: BodyStructDescribeConfig? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BodyStructDescribeConfig) return false

        if (type != other.type) return false
        if (key != other.key) return false
        if (child != other.child) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + (child?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BodyStructDescribeConfig(type=$type, key=$key, child=$child)"
    }
}
