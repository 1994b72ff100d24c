/*
 * Describes one encryption report event, serialized by Gson under snake_case keys. Strings default
 * to empty, encryptionState to -1 and cost time to 0. transmissionLink is private and immutable,
 * so it can only be set when the object is built.
 */
package com.bytedance.timon.network.body.decrypt.report

import com.google.gson.annotations.SerializedName

internal data class EncryptionReportModel(

    @SerializedName("encryption_path")
    var encryptionPath: String = "",

    @SerializedName("encryption_host")
    var encryptionHost: String = "",

    @SerializedName("transmission_link")
    private val transmissionLink: String = "",

    @SerializedName("encryption_state")
    var encryptionState: Long = -1,

    @SerializedName("error_reason")
    var errorReason: String = "",

    @SerializedName("encryption_type")
    var encryptionType: String = "",

    @SerializedName("body_field_description")
    var bodyFieldDescription: String = "",

    @SerializedName("body_encryption_cost_time")
    var bodyEncryptionCostTime: Long = 0,

    @SerializedName("encryption_error_code")
    var encryptionErrorCode: String = ""

)
