package com.bytedance.ies.bullet.service.base.config

import com.google.gson.annotations.SerializedName

/**
 * The bridge auth settings of Bullet's config: whether pages are authorized and their scopes.
 */
class BridgeAuth {
    @SerializedName("is_authorized")
    val isAuthorized: Boolean = false

    @SerializedName("scopes")
    val scopes: List<String>? = null
}
