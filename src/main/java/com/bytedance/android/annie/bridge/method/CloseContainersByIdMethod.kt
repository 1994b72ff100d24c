/*
 * Closes one or several containers named by a bridge call and reports a CloseResModel with Success
 * or Failed. The single ID comes from "containerID", or else from the ID given at construction. A
 * non-empty "containerIDs" array takes precedence over the single ID. With neither, the held
 * dialog fragment is dismissed, or otherwise the activity behind the weak reference is finished.
 * Each path that returns normally ends in one finishWithResult call.
 */
package com.bytedance.android.annie.bridge.method

import android.app.Activity
import androidx.fragment.app.DialogFragment
import com.bytedance.android.annie.container.fragment.FragmentRegistry
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.f_2
import com.bytedance.ies.web.jsbridge2.h
import java.lang.ref.WeakReference
import org.json.JSONObject

class CloseContainersByIdMethod : f_2<JSONObject, CloseResModel> {

    private var fragment: DialogFragment? = null
    /**
     * Held weakly, so the activity can be collected; a cleared reference makes the no-ID fallback
     * skip the activity.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var containerId: String? = null

    constructor(contextProviderFactory: ContextRegistry) {
        contextProviderFactory.getInstance(DialogFragment::class.java)?.let {
            this.fragment = it
        }
        contextProviderFactory.getInstance(Activity::class.java)?.let {
            this.activityRef = WeakReference(it)
        }
    }

    constructor(fragment: DialogFragment) {
        this.fragment = fragment
    }

    /**
     * containerId is used only when the params carry no non-blank "containerID".
     */
    constructor(activityRef: WeakReference<Activity>, containerId: String? = null) {
        this.activityRef = activityRef
        this.containerId = containerId
    }

    override fun invoke(params: JSONObject, builder: h) {

        var containerID = params.optString("containerID")
        if(containerID.isNullOrBlank()) {
            containerID = containerId
        }

        val containerIDsArray = params.optJSONArray("containerIDs")

        // If neither the fragment nor a live activity is available, nothing returns here, and the
        // blank ID reaches FragmentRegistry.closeContainer further down.
        if (containerID.isNullOrBlank() && (containerIDsArray == null || containerIDsArray.length() == 0)) {
            fragment?.let {
                it.dismissAllowingStateLoss()

                val closeResultModel = CloseResModel()
                closeResultModel.code = CloseResModel.Code.Success
                closeResultModel.msg = "Success"
                finishWithResult(closeResultModel)
                return
            } ?: apply {
                activityRef?.get()?.let { activity ->
                    activity.finish()
                    val closeResultModel = CloseResModel()
                    closeResultModel.code = CloseResModel.Code.Success
                    closeResultModel.msg = "Success"
                    finishWithResult(closeResultModel)
                    return
                }
            }

        }

        // Collects every ID the registry could not close, so a single Failed result names them
        // all. For example, ["a","b"] with only "a" matched closes "a" and reports "multi
        // ContainerId [b] is not matched".
        val noMatchContainerIDs = mutableListOf<String>()
        if (containerIDsArray != null && containerIDsArray.length() > 0) {
            for (index in 0 until containerIDsArray.length()) {
                val containerIDTemp = containerIDsArray.getString(index)
                if (!FragmentRegistry.closeContainer(containerIDTemp)) {
                    noMatchContainerIDs.add(containerIDTemp)
                } else {
                    // After a successful close, the fragment is looked up again by ID, and its
                    // host activity, if any, is finished too.
                    val fragmentReference = FragmentRegistry.getFragmentReference(containerIDTemp)
                    val hybridFragment = fragmentReference?.get()
                    hybridFragment?.let {
                        it.activity?.finish()
                    }
                }
            }
            if (noMatchContainerIDs.isNotEmpty()) {
                val closeResultModel = CloseResModel()
                closeResultModel.code = CloseResModel.Code.Failed
                closeResultModel.msg = "multi ContainerId $noMatchContainerIDs is not matched"
                finishWithResult(closeResultModel)
                return
            }
        } else {
            // Reached with the single ID, which can still be blank or null when no fallback close
            // returned above.
            if (!FragmentRegistry.closeContainer(containerID)) {
                val closeResultModel = CloseResModel()
                closeResultModel.code = CloseResModel.Code.Failed
                closeResultModel.msg = "single ContainerId $containerID is not matched"
                finishWithResult(closeResultModel)
                return
            }
        }

        val closeResultModel = CloseResModel()
        closeResultModel.code = CloseResModel.Code.Success
        closeResultModel.msg = "Success"
        finishWithResult(closeResultModel)
    }

    /**
     * Does nothing when the call is terminated.
     */
    override fun onTerminate() {

    }
}
