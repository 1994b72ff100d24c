/*
 * Page listener whose three callbacks, for URL changes, view attachment and page events, do
 * nothing.
 */
package com.bytedance.android.annie.service.pageevent

import android.view.View

class NoopPageListener : PageListener {
    override fun onUrlChanged(url: String) {}

    override fun onViewAttached(url: String, pageName: String?, view: View, tag: String?) {}

    override fun onPageEvent(parent: String?, pageName: String?, eventName: String?) {}
}
