/*
 * Closes a hybrid container for a bridge call, then opens an optional schema URI. A non-blank
 * "containerID" goes to FragmentRegistry. Without one, the method dismisses the held dialog
 * fragment or else finishes the held activity. Afterwards, a non-empty "schema" is parsed and
 * handed to ServiceUriHandler with the builder's context.
 */
package com.bytedance.android.annie.bridge.method

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.DialogFragment
import com.bytedance.android.annie.container.fragment.FragmentRegistry
import com.bytedance.android.annie.service.uri.ServiceUriHandler
import com.bytedance.android.annie.service.uri.UriHandler
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.g
import com.bytedance.ies.web.jsbridge2.h
import org.json.JSONObject

class CloseContainerMethod : g<JSONObject, Any> {

    private var fragment: DialogFragment? = null
    private var activity: Activity? = null


    /**
     * Both lookups run, so either, both or neither field may end up set; when both are set, the
     * fragment takes priority in the fallback below.
     */
    constructor(contextProviderFactory: ContextRegistry) {
        contextProviderFactory.getInstance(DialogFragment::class.java)?.let {
            this.fragment = it
        }
        contextProviderFactory.getInstance(Activity::class.java)?.let {
            this.activity = it
        }
    }

    constructor(fragment: DialogFragment) {
        this.fragment = fragment
    }

    constructor(activity: Activity?){
        this.activity = activity
    }

    override fun a(params: JSONObject, builder: h): Any? {
        val containerID = params.optString("containerID")
        val schema = params.optString("schema")

        // A missing key reads as "" from optString, so it takes this branch; e.g. params
        // {"schema":"x"} with a fragment set dismisses the fragment and then still opens "x".
        if (!isContainerIdValid(containerID)) {
            if (fragment != null) {
                fragment?.dismissAllowingStateLoss()
            } else if (activity != null) {
                activity?.finish()
            } else {
                a()
            }
        }
        // Runs after any close path, including a containerID the registry did not match.
        openSchema(builder, schema)
        return null
    }

    // True when an ID was given; reports an error if no container matched it.
    private fun isContainerIdValid(containerID: String?): Boolean {
        // Returns true even when no container matched, so the caller skips its own fragment or
        // activity fallback for any non-blank ID.
        if (!containerID.isNullOrBlank()) {
            if (!FragmentRegistry.closeContainer(containerID)) {
                a("containerID is invalid")
            }
            return true
        }
        return false
    }

    private fun openSchema(builder: h, schema: String?) {
        if (schema.isNullOrEmpty()) {
            return
        }

        schema?.let {
            (ServiceUriHandler as UriHandler?)?.handle(builder.context, Uri.parse(it))!!
        }
    }
}
