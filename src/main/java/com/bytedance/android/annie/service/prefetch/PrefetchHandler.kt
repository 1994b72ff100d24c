/*
 * Marker interface with no members, implemented by the channel and fallback handlers.
 */
package com.bytedance.android.annie.service.prefetch

interface PrefetchHandler {

}
