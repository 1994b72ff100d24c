/*
 * Wraps the socialbase PermissionsRequest so an activity can request permissions while an
 * explanatory tip is shown at the top of its window. Permissions.with creates a PermissionRequest,
 * and request or requestPermissions registers three things on one underlying request: a
 * pre-request action that shows the tip, a listener adapter that hides it on start or retry, and a
 * result listener that forwards results to the caller's PermissionCallback. Only the latest tip is
 * held in one field, and dismissing goes through that field.
 */
package com.bytedance.bd.permission.wapper

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.ss.android.socialbase.permission.PermissionUtils
import com.ss.android.socialbase.permission.PermissionsRequest
import com.ss.android.socialbase.permission.listener.PermissionResultListener

class Permissions {
    /**
     * Holds the tip and the library request for one activity, so repeated requests on the same
     * instance share and replace them.
     */
    class PermissionRequest(private val activity: Activity) {

        private var tip: PermissionInstructionView? = null
        /**
         * Created once, so each requestPermissions call overwrites the pre-request action and
         * listener set by the previous call.
         */
        private val permissionRequest = PermissionsRequest.with(activity)
        /**
         * Optional observer told when the tip should hide, show or be dismissed; each call is
         * skipped while it is null.
         */
        private var listener: InstructionListener? = null
        private var onFinished: (() -> Unit)? = null
        /**
         * Maps library lifecycle events onto the tip: start and retry hide the current tip, end
         * only notifies the observer.
         */
        private inner class RequestAdapter : PermissionsRequest.RequestListenerAdapter() {
            override fun onStart() {
                dismissTip()
                listener?.onHide()
            }

            override fun onEnd() {
                listener?.onShow()
            }

            override fun onRetry() {
                dismissTip()
                listener?.onDismiss()
            }
        }

        fun request(
            callback: PermissionCallback,
            vararg permissions: String
        ): PermissionRequest {
            // Same as requestPermissions with force set to false.
            return requestPermissions(false, callback, *permissions)
        }

        fun requestPermissions(
            force: Boolean,
            callback: PermissionCallback,
            vararg permissions: String
        ): PermissionRequest {
            // The action captures this call's permissions, so the tip shown matches the latest
            // request.
            permissionRequest.setPreRequestAction(
                Runnable {
                    onFinished?.invoke()
                    showTip(*permissions)
                },
            )
            permissionRequest.setRequestListener(RequestAdapter())
            permissionRequest.request(
                force,
                object : PermissionResultListener {
                    override fun onGranted(vararg permissions: String) {
                        callback.onGranted(*permissions)
                        dismissTip()
                    }

                    override fun onDenied(vararg permissions: String) {
                        callback.onDenied(*permissions)
                        // The callback always runs on denial, but the tip is hidden only when
                        // PermissionUtils.isDenied reports the permissions as denied; otherwise it
                        // stays visible.
                        if (PermissionUtils.isDenied(activity, *permissions)) {
                            dismissTip()
                        }
                    }
                },
                *permissions
            )
            // Returns the same instance so calls can be chained.
            return this
        }


        /**
         * Looks up the platform dimension by name; returns 0 for a null context or when the lookup
         * yields id 0.
         */
        private fun getStatusBarHeight(context: Context?): Int {
            var result = 0
            context ?: return result
            val resourceId = context.resources
                .getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = context.resources.getDimensionPixelSize(resourceId)
            }
            return result
        }

        /**
         * Picks a description key from the requested permissions, e.g. READ plus CAMERA gives
         * STORAGE_COMBINE_CAMERA, while CAMERA alone keeps the camera permission string as the
         * key.
         */
        private fun showTip(vararg permissions: String) {
            val read = permissions.find { it == android.Manifest.permission.READ_EXTERNAL_STORAGE }
            val write = permissions.find { it == android.Manifest.permission.WRITE_EXTERNAL_STORAGE }
            val camera = permissions.find { it == android.Manifest.permission.CAMERA }
            val audio = permissions.find { it == android.Manifest.permission.RECORD_AUDIO }
            // Storage permission first, then combined with camera and audio when those are requested too
            var patternName: String? = write ?: read
            if (camera != null) {
                patternName = if (patternName != null) {
                    when (patternName) {
                        "STORAGE_COMBINE_AUDIO" -> "STORAGE_COMBINE_BOTH"
                        else -> "STORAGE_COMBINE_CAMERA"
                    }
                } else {
                    camera
                }
            }
            // Adding audio after STORAGE_COMBINE_CAMERA gives STORAGE_COMBINE_BOTH, e.g. WRITE +
            // CAMERA + RECORD_AUDIO; a camera key without storage stays the camera key, and any
            // other non-null key becomes STORAGE_COMBINE_AUDIO.
            if (audio != null) {
                patternName = if (patternName != null) {
                    when (patternName) {
                        "STORAGE_COMBINE_CAMERA" -> "STORAGE_COMBINE_BOTH"
                        camera -> camera
                        else -> "STORAGE_COMBINE_AUDIO"
                    }
                } else {
                    audio
                }
            }
            // The key is null when none of the four permissions was requested; it is still passed
            // to the lookups.
            patternName.let { pattern ->
                Log.d("StatusBarHeight", getStatusBarHeight(activity).toString())
                val title = PermissionDescriptions.getTitle(pattern)
                val description = PermissionDescriptions.getDetail(pattern)
                // A tip is created only when both title and description are non-empty.
                if (!title.isNullOrEmpty() && !description.isNullOrEmpty()) {
                    // Hides the previous tip before the field is replaced, so it is not left on
                    // screen.
                    dismissTip()
                    // Attached to the window's decor view, offset below the status bar plus 8 dp.
                    tip = PermissionInstructionView.createInstructionView(
                        activity.window.decorView as ViewGroup,
                        title,
                        description,
                        topMargin = getStatusBarHeight(activity) + dpToPx(8)
                    )
                }
            }
        }

        /**
         * Does nothing before any tip exists; the field is not cleared, so later calls reach the
         * same view again.
         */
        fun dismissTip() {
            tip?.hideDelayed()
        }
    }

    companion object {
        /**
         * Lets Java callers write Permissions.with(activity).
         */
        @JvmStatic
        fun with(activity: Activity): PermissionRequest {
            return PermissionRequest(activity)
        }
    }

}
