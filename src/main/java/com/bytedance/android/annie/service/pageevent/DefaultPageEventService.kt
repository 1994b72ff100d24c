/*
 * Page event service implementation with no members, visible only within this module.
 */
package com.bytedance.android.annie.service.pageevent

internal class DefaultPageEventService : PageEventService {
}
