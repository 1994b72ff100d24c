package com.bytedance.ies.bullet.service.sdk

/**
 * The schema settings of a bid (the host hands them in).
 */
interface SdkConfig
