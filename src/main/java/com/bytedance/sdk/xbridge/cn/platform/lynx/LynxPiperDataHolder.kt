/*
 * Wraps a caller-supplied map so the same data can be handed out as PiperData or as a JSONObject.
 * The PiperData form is converted once, in the constructor; the JSON form is rebuilt on every
 * request. Each public method first asks PatchProxy, and when the answer reports isSupported its
 * result is returned in place of the normal body.
 */
package com.bytedance.sdk.xbridge.cn.platform.lynx

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.zenlafen.react.bridge.PiperData
import org.json.JSONObject

class LynxPiperDataHolder {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    private var sourceMap: Map<String, Any?>? = null
    private var jsonObject: JSONObject? = null
    private var jsonString: String? = null
    /**
     * Only the public constructor assigns this, so the value returned by getPiperData comes from
     * the constructor's single PiperData.fromObject conversion.
     */
    private lateinit var piperData: PiperData

    constructor(map: Map<String, Any?>) {
        this.piperData = PiperData.fromObject(map)
        this.sourceMap = map
    }

    private constructor()

    fun getPiperData(): PiperData {
        val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 53123)
        if (result.isSupported) {
            return result.result as PiperData
        }
        return piperData
    }

    fun toJsonObject(): JSONObject {
        val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 53122)
        if (result.isSupported) {
            return result.result as JSONObject
        }
        // Sources are tried in a fixed order: sourceMap, then jsonObject, then jsonString, falling
        // back to an empty object when none is set.
        return when {
            // A new JSONObject is built from the map on each call, so edits to the result do not
            // change sourceMap.
            sourceMap != null -> JSONObject(sourceMap)
            jsonObject != null -> jsonObject!!
            // The JSONObject string constructor throws JSONException if the stored text is not a
            // valid JSON object.
            jsonString != null -> JSONObject(jsonString!!)
            else -> JSONObject()
        }
    }
}
