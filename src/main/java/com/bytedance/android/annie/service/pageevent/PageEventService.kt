/*
 * Marks a page event service type that adds nothing to AnnieService.
 */
package com.bytedance.android.annie.service.pageevent

import com.bytedance.android.annie.service.AnnieService

interface PageEventService: AnnieService
