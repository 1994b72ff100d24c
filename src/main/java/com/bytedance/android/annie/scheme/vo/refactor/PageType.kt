package com.bytedance.android.annie.scheme.vo.refactor

/**
 * Where a card's page shows: as an embedded card or in a popup.
 */
enum class PageType {
    CARD,
    POPUP
}
