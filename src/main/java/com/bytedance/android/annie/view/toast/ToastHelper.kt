/*
 * Displays short text or text-with-icon messages. It prefers a system Toast and falls back to a
 * timed dialog when app notifications are off. Each public entry drops a null context and hands
 * off to an internal method. That method filters empty and repeated messages using shared
 * last-message state, builds the view, then picks a display route. Text and image messages keep
 * separate repeat-filter state, so one kind never suppresses the other.
 */
package com.bytedance.android.annie.view.toast

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import com.bytedance.android.annie.AnnieResources

@SuppressLint("RestrictedApi")
object ToastHelper {
    /**
     * Holds the last text message and its time in epoch milliseconds, shared by all callers of the
     * singleton.
     */
    private var lastMessage = ""
    private var lastShownTime = 0L
    private var lastImageMessage = ""
    private var lastImageShownTime = 0L

    fun showText(context: Context?, msg: String, duration: Int, showDialog: Boolean) {
        val nonNullContext = context ?: return
        showTextInternal(nonNullContext, msg, duration, showDialog)
    }

    private fun showTextInternal(
        context: Context,
        message: String,
        duration: Int,
        showDialog: Boolean
    ) {
        if (TextUtils.isEmpty(message)) return
        // Repeat filter: if "Saved" was shown at t=0, the same text at t=1000 is dropped, and at
        // t=3000 it is shown again. A different text is shown at once.
        if (message == lastMessage && System.currentTimeMillis() - lastShownTime < 2500) return
        lastMessage = message
        // The time is recorded before any display is attempted, so a message that ends up not
        // shown still blocks its repeats for 2500 ms.
        lastShownTime = System.currentTimeMillis()
        val contextThemeWrapper =
            ContextThemeWrapper(context, AnnieResources.Styles.toast_text)

        @SuppressLint("ResourceType") val view = TextView(contextThemeWrapper)
        view.background = context.resources.getDrawable(AnnieResources.Drawables.toast_background)
        view.text = message
        if (notificationsEnabled(context)) {
            val toast = Toast(context)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.view = view
            toast.duration = duration
            toast.show()
        } else if (showDialog) {
            // 通知被禁用时改用 dialog 展示
            if (context is Activity) {
                // Only an Activity context can host the dialog, and otherwise nothing is shown.
                // The dialog always lasts the default 2000 ms, not the passed duration.
                ToastDialog(context, view, ToastDialog.getDefaultDuration()).show()
            }
        } else {
            // Notifications are off and no dialog was requested, so the Toast is attempted anyway
            // and any failure is ignored.
            try {
                val toast = Toast(context)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.view = view
                toast.duration = duration
                toast.show()
            } catch (ignore: Throwable) {
            }
        }
    }

    fun showImage(
        context: Context?,
        msg: String,
        img: Drawable,
        duration: Int,
        showDialog: Boolean
    ) {
        val nonNullContext = context ?: return
        showImageInternal(nonNullContext, msg, img, duration, showDialog)
    }

    private fun showImageInternal(
        context: Context,
        message: String,
        drawable: Drawable,
        duration: Int,
        showDialog: Boolean
    ) {
        if (TextUtils.isEmpty(message)) return

        if (message == lastImageMessage && System.currentTimeMillis() - lastImageShownTime < 2500) return

        lastImageMessage = message

        lastImageShownTime = System.currentTimeMillis()

        val layoutInflater = LayoutInflater.from(context)

        // Inflated without a parent, so the root's layout params from the XML are not applied.
        val view = layoutInflater.inflate(AnnieResources.Layouts.toast_with_image, null) ?: return

        // These casts throw if either id is missing or is not the expected widget type.
        val icon = view.findViewById<View>(AnnieResources.ViewIds.toast_img) as ImageView
        val content = view.findViewById<View>(AnnieResources.ViewIds.toast_text) as TextView
        content.text = message
        icon.setImageDrawable(drawable)

        if (notificationsEnabled(context)) {
            val toast = Toast(context)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.view = view
            toast.duration = duration
            toast.show()
        } else if (showDialog) {
            if (context is Activity) {
                ToastDialog(context, view, ToastDialog.getDefaultDuration()).show()
            }
        } else {
            try {
                val toast = Toast(context)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.view = view
                toast.duration = duration
                toast.show()
            } catch (ignore: Throwable) {
            }
        }
    }

    /**
     * Below API 19 notifications are assumed enabled, so the Toast route is always chosen there.
     */
    private fun notificationsEnabled(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val managerCompat = NotificationManagerCompat.from(context)
            managerCompat.areNotificationsEnabled()
        } else {
            true
        }
    }
}
