/*
 * Contract for reporting a custom event from a view, with key, event name and base, annie,
 * performance and custom JSON parameter groups plus an integer type. DefaultReportHandler is one
 * shared instance whose first overload only offers its arguments to PatchProxy and whose second
 * overload does nothing.
 */
package com.bytedance.android.annie.service.registry2

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONObject

interface ReportHandler {

    fun reportCustom(
        view: View, customKey: String?, eventName: String?, baseParams: JSONObject?,
        annieParams: JSONObject?, performanceParams: JSONObject?, customParams: JSONObject?,
        type: Int
    )

    /**
     * This overload takes a nullable view and adds parentId; customParams and parentId default to
     * null, so Kotlin callers can omit them.
     */
    fun reportCustom(
        view: View?, customKey: String?, eventName: String?, baseParams: JSONObject?,
        annieParams: JSONObject?, performanceParams: JSONObject?, customParams: JSONObject? = null,
        type: Int, parentId: String? = null
    )

    /**
     * The private constructor leaves the companion's instance field as the only way to obtain a
     * DefaultReportHandler.
     */
    class DefaultReportHandler private constructor() : ReportHandler {
        override fun reportCustom(
            view: View,
            customKey: String?,
            eventName: String?,
            baseParams: JSONObject?,
            annieParams: JSONObject?,
            performanceParams: JSONObject?,
            customParams: JSONObject?,
            type: Int
        ) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(view, customKey, eventName, baseParams, annieParams, performanceParams, customParams, type),
                    this,
                    quickRedirect,
                    false,
                    9292
                ).isSupported
            ) {
                return
            }

        }

        override fun reportCustom(
            view: View?,
            customKey: String?,
            eventName: String?,
            baseParams: JSONObject?,
            annieParams: JSONObject?,
            performanceParams: JSONObject?,
            customParams: JSONObject?,
            type: Int,
            parentId: String?
        ) {
        }

        companion object {

            @JvmField
            val instance: DefaultReportHandler = DefaultReportHandler()

            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }
    }
}
