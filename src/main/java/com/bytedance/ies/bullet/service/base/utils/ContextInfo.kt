package com.bytedance.ies.bullet.service.base.utils

/**
 * What a page event reports about its container.
 */
class ContextInfo
