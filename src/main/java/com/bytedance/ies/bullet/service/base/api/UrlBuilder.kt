package com.bytedance.ies.bullet.service.base.api

/**
 * A session's API service.
 */
interface UrlBuilder : ApiModule
