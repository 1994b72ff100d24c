package com.android.ttcjpaysdk.base

import android.os.SystemClock

/** Times the loading of the cashier's pages: when each page reached each section. */
class CJPayPageLoadTrace private constructor() {
    enum class Page { INTEGRATED_COUNTER }

    enum class Section { START, END }

    private val times = HashMap<Page, HashMap<Section, Long>>()

    fun sectionEvent(page: Page, section: Section) {
        times.getOrPut(page) { HashMap() }[section] = SystemClock.elapsedRealtime()
    }

    /** Milliseconds from the page's start to its end, or -1 while either is missing. */
    fun getLoadTime(page: Page): Long {
        val sections = times[page] ?: return -1
        val start = sections[Section.START] ?: return -1
        val end = sections[Section.END] ?: return -1
        return end - start
    }

    companion object {
        private val INSTANCE = CJPayPageLoadTrace()

        @JvmStatic
        fun getInstance(): CJPayPageLoadTrace = INSTANCE
    }
}
