package com.bytedance.ies.bullet.service.schema

import com.bytedance.ies.bullet.service.sdk.SdkConfig

/**
 * The schema settings of a business id (`SchemaConfig("default_bid")`), handed to the start's config.
 */
class SchemaConfig(val bid: String) : SdkConfig
