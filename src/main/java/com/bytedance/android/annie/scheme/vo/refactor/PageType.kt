package com.bytedance.android.annie.scheme.vo.refactor

/**
 * Where a card's page shows: as an embedded card or in a popup; [pageType] is its name in reports.
 */
enum class PageType(val pageType: String) {
    CARD("card"),
    POPUP("popup")
}
