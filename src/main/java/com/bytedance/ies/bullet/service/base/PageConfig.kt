/*
 * Carries the fields of one page event passed to ReportListener.report: an event name fixed at
 * construction, plus optional scene, source, JSON payloads, context and container details set
 * afterwards.
 */
package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.service.base.utils.ContextInfo
import org.json.JSONObject

class PageConfig(
    val eventName: String,
    var sceneId: String? = null,
    var sourceId: String? = null,
    var params: JSONObject? = null,
    var extras: JSONObject? = null,
    var success: Boolean? = false,
    var ext1: JSONObject? = null,
    var ext2: JSONObject? = null
) {
    var context: ContextInfo? = null
    var code: Int? = null
        private set
    var bizName: String? = null
    var containerId: String? = null

    companion object
}
