/*
 * Holds one stored entry as Gson-mapped JSON fields: a type tag, a string value and four optional
 * timestamps. Every field is nullable and defaults to null, so missing JSON keys deserialize
 * cleanly. Equality and hashing are written out by hand and cover all six fields, including the
 * private lastAccessTime.
 */
package com.bytedance.sdk.xbridge.cn.storage.utils

import com.google.gson.annotations.SerializedName

data class UserDomainStorageValue(
    @SerializedName("type") val type: String? = null,
    @SerializedName("value") val value: String? = null,
    @SerializedName("created_time") val createdTime: Long? = null,
    @SerializedName("last_access_time") private val lastAccessTime: Long? = null,
    @SerializedName("last_modified_time") val lastModifiedTime: Long? = null,
    @SerializedName("expired_time") val expiredTime: Long? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is UserDomainStorageValue) {
            if (type == other.type &&
                value == other.value &&
                createdTime == other.createdTime &&
                lastAccessTime == other.lastAccessTime &&
                lastModifiedTime == other.lastModifiedTime &&
                expiredTime == other.expiredTime
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Folds the fields in declaration order as result = 31 * result + field hash, with null
     * counting as 0. An entry whose fields are all null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = this.type?.hashCode() ?: 0
        result = 31 * result + (this.value?.hashCode() ?: 0)
        result = 31 * result + (this.createdTime?.hashCode() ?: 0)
        result = 31 * result + (this.lastAccessTime?.hashCode() ?: 0)
        result = 31 * result + (this.lastModifiedTime?.hashCode() ?: 0)
        result = 31 * result + (this.expiredTime?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "UserDomainStorageValue(" +
            "type=$type, value=$value, created_name=$createdTime, lastAccessTime=$lastAccessTime, " +
            "lastModifiedTime=$lastModifiedTime, expiredTime=$expiredTime" +
            ")"
}
