/*
 * Shows a non-cancelable allow or deny dialog when a page asks for geolocation and reports the
 * choice through the WebView callback. Only one dialog is kept: a new request or a hidden prompt
 * dismisses the one still showing. The dialog is held by a weak reference so this client does not
 * keep it alive.
 */
package com.bytedance.android.annie.card.web

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.webkit.GeolocationPermissions
import com.bytedance.android.annie.AnnieResources
import java.lang.ref.WeakReference

/**
 * 基于 ForwardingHybridCallback 的定位权限请求
 */
class GeolocationPermissionClient(private val context: Context) : ForwardingHybridCallback() {

    private var dialogRef: WeakReference<AlertDialog>? = null

    override fun onDismiss() {
        super.onDismiss()
        dialogRef?.get()?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onGeolocationPermissionRequested(origin: String?, callback: GeolocationPermissions.Callback?) {
        super.onGeolocationPermissionRequested(origin, callback)
        // An empty or null origin gets no dialog and no answer.
        if (TextUtils.isEmpty(origin)) return

        dialogRef?.get()?.takeIf { it.isShowing }?.dismiss()

        val builder = AlertDialog.Builder(context)
        builder.setTitle(AnnieResources.string.geolocation_permission_title)
        builder.setMessage(builder.context.getString(AnnieResources.string.geolocation_permission_message, origin))

        val listener = GeolocationDialogListener(origin, callback)
        builder.setNegativeButton(AnnieResources.string.geolocation_permission_deny, listener)
        builder.setPositiveButton(AnnieResources.string.geolocation_permission_allow, listener)
        builder.setCancelable(false)
        // Not cancelable, so only its buttons or onDismiss close it.
        dialogRef = WeakReference(builder.show())
    }

    private class GeolocationDialogListener(
        private val origin: String?,
        private val callback: GeolocationPermissions.Callback?
    ) : DialogInterface.OnClickListener {

        /**
         * Allow grants and retains the permission; deny refuses without retaining. Other button
         * ids are ignored.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            if (AlertDialog.BUTTON_NEGATIVE == which) {
                callback?.invoke(origin, false, false)
                dialog.dismiss()
            } else if (AlertDialog.BUTTON_POSITIVE == which) {
                callback?.invoke(origin, true, true)
                dialog.dismiss()
            }
        }
    }
}
