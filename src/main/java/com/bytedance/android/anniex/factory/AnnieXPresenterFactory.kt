package com.bytedance.android.anniex.factory

import com.bytedance.android.anniex.core.container.AnnieXPresenter

/**
 * Makes the AnnieX container of a popup or a page fragment, set up by [init] (activity, kit name,
 * bundle, services, life cycle, web and Lynx clients).
 */
object AnnieXPresenterFactory {
    fun createDialogPresenter(init: AnnieXPresenter.() -> Unit): AnnieXPresenter = AnnieXPresenter().apply(init)

    fun createPagePresenter(init: AnnieXPresenter.() -> Unit): AnnieXPresenter = AnnieXPresenter().apply(init)
}
