package com.bytedance.android.annie.container.fragment.flavor

/**
 * How a page fragment behaves for its page's kind: a web page's layout size is watched when the
 * input adapter is on (a Lynx page lays itself out).
 */
class FragmentFlavor(private val isLynx: Boolean, private val layoutObserveEnabled: Boolean) {
    fun shouldObserveLayout(): Boolean = !isLynx && layoutObserveEnabled
}
