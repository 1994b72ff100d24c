/*
 * Declares callbacks for a page's URL changing, a view being attached for a URL, and named page
 * events.
 */
package com.bytedance.android.annie.service.pageevent

import android.view.View
import com.bytedance.android.annie.service.AnnieService

interface PageListener: AnnieService {
  fun onUrlChanged(url: String)
  fun onViewAttached(url: String, pageName: String?, view: View, tag: String?)
  fun onPageEvent(parent: String?, pageName: String?, eventName: String?)
}
