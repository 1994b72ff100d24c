/*
 * Marks a fallback service type; it adds no methods to AnnieService.
 */
package com.bytedance.android.annie.service.fallback2

import com.bytedance.android.annie.service.AnnieService

interface FallbackService : AnnieService
