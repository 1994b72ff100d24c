/*
 * An immutable ticket record whose fields map to JSON keys through Gson's @SerializedName; only
 * cert may be null.
 */
package com.bytedance.android.sdk.bdticketguard

import com.google.gson.annotations.SerializedName

internal data class TicketData(@SerializedName("type") val type: String,
                               @SerializedName("ticket") val ticket: String,
                               @SerializedName("ts_sign") val ts_sign: String,
                               @SerializedName("cert") val cert: String?)
