/*
 * A DialogItem whose message is a URI. Showing the message opens UriDetailDialog for the parsed
 * uri, and falls back to the parent's dialog when there is no message or no context.
 */
package com.bytedance.android.annie.debug.ui

import android.content.Context
import android.net.Uri
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class UriDialogItem(
  title: String,
  message: String? = null,
  listener: View.OnClickListener? = null
) : DialogItem(title, message, listener) {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
  /**
   * Parsed once at construction; it stays null only when message is null.
   */
  private var uri: Uri? = message?.let { Uri.parse(it) }

  override fun showMessageDialog(context: Context?) {
    val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context), this,
      changeQuickRedirect, false, 7539)
    if (patchProxyResult.isSupported) {
      return
    }
    if (uri != null && context != null) {
      UriDetailDialog(context, uri!!).show()
    } else {
      super.showMessageDialog(context)
    }
  }

}
