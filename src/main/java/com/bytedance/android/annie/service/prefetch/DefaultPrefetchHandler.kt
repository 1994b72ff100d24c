/*
 * Concrete AbstractPrefetchService subclass that declares no members of its own.
 */
package com.bytedance.android.annie.service.prefetch

class DefaultPrefetchHandler : AbstractPrefetchService()
