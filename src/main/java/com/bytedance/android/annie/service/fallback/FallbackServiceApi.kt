/*
 * Defines FallbackServiceApi as an AnnieService with no methods of its own.
 */
package com.bytedance.android.annie.service.fallback

import com.bytedance.android.annie.service.AnnieService

interface FallbackServiceApi : AnnieService
