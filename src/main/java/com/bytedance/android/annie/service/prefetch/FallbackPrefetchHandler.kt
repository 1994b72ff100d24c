/*
 * Empty PrefetchHandler implementation, placed after ChannelPrefetchHandler in PrefetchProcessor's
 * handler set.
 */
package com.bytedance.android.annie.service.prefetch

class FallbackPrefetchHandler : PrefetchHandler {

}
