/*
 * Shows dialog fragments from any Context by unwrapping it to its FragmentActivity.
 */
package com.bytedance.android.annie.debug.util

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

object FragmentUtils {

  @JvmStatic
  fun showDialog(context: Context, fragment: DialogFragment, tag: String) {
    context.findFragmentActivity()?.supportFragmentManager?.let {
      fragment.show(it, tag)
    }
  }

  @JvmStatic
  fun Context.findFragmentActivity(): FragmentActivity? {
    // Recurses through ContextWrapper base contexts and returns null at the first context that is
    // neither kind, which makes showDialog do nothing.
    return this as? FragmentActivity ?: (this as? ContextWrapper)?.baseContext?.findFragmentActivity()
  }
}
