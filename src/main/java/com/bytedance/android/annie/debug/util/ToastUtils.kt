/*
 * Shows short toast messages.
 */
package com.bytedance.android.annie.debug.util

import android.content.Context
import android.widget.Toast

object ToastUtils {

  fun showToast(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
  }
}
