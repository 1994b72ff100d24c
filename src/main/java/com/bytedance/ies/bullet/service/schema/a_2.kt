package com.bytedance.ies.bullet.service.schema

import com.bytedance.ies.bullet.service.sdk.SdkConfig

/**
 * The schema settings of a business id (`a_2("default_bid")`), handed to the start's config.
 */
class a_2(val bid: String) : SdkConfig
