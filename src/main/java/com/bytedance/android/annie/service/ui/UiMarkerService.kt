/*
 * Declares UiMarkerService, an AnnieService with no members that BridgeManagerRegistry implements.
 */
package com.bytedance.android.annie.service.ui

import com.bytedance.android.annie.service.AnnieService

interface UiMarkerService : AnnieService
