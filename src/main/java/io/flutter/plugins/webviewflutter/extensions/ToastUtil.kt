/*
 * Shows a short toast that uses a custom layout instead of the default one, placed at the bottom
 * of the screen and raised 100 dp.
 */
package io.flutter.plugins.webviewflutter.extensions

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import io.flutter.plugins.webviewflutter.R

object ToastUtil {
    @JvmStatic
    fun show(context: Context, text: String) {
        val toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
        // Inflated with no parent, so the root view keeps no layout params from a container.
        val view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null)
        view.findViewById<TextView>(R.id.msg).text = text
        toast.view = view
        // The 100 dp offset goes through DpUtils, so its pixel value depends on the screen's
        // horizontal dpi.
        toast.setGravity(Gravity.BOTTOM, 0, DpUtils.dpToPx(100, context))
        toast.show()

    }

}
