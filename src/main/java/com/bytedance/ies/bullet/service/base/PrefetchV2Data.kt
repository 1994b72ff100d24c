/*
 * Value holder pairing an optional global props name with an optional JSON body; equality and
 * hashing use both fields.
 */
package com.bytedance.ies.bullet.service.base

import org.json.JSONObject

class PrefetchV2Data (
        val globalPropsName: String?,
        val body: JSONObject?
) {
    /**
     * A null field hashes as 0, so two null fields give 0 * 31 + 0 = 0.
     */
    override fun hashCode(): Int {
        return globalPropsName.hashCode() * 31 + body.hashCode()
    }

    /**
     * JSONObject does not override equals, so bodies match only when they are the same object.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || (other is PrefetchV2Data && globalPropsName == other.globalPropsName && body == other.body)
    }

    override fun toString(): String {
        return "PrefetchV2Data(globalPropsName=$globalPropsName, body=$body)"
    }
}
