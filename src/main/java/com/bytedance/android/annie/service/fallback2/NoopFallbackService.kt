/*
 * Fallback service that adds no behaviour and is visible only inside this module.
 */
package com.bytedance.android.annie.service.fallback2

internal class NoopFallbackService : FallbackService
