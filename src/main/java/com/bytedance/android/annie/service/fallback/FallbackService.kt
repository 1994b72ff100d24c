/*
 * Declares FallbackService, an implementation of FallbackServiceApi that adds no members.
 */
package com.bytedance.android.annie.service.fallback

class FallbackService : FallbackServiceApi
