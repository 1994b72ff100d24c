/*
 * Event and JSON bean holding face-verification results: ticket, SDK data, app id, scene,
 * faceScene and a numeric source that defaults to -1. The predicates classify the source code, and
 * the default -1 matches none of them. Both public builders start from getCommonFaceCheckParams,
 * which puts the app id, ticket and SDK data into a new JSONObject. The cash-desk builder then
 * stores scene under face_scene, while the member builder stores scene under scene and faceScene
 * under face_scene.
 */
package com.android.ttcjpaysdk.base.framework.params

import com.android.ttcjpaysdk.base.json.CJPayJsonBean
import com.android.ttcjpaysdk.base.json.SourceType
import com.android.ttcjpaysdk.base.event.Event
import com.android.ttcjpaysdk.base.util.JsonUtils
import org.json.JSONObject

class FaceVerifyParams(
    @JvmField var ticket: String = "",
    @JvmField var sdkData: String = "",
    @JvmField var faceAppId: String = "",
    // 可不传
    @JvmField var scene: String = "",
    @JvmField @field:SourceType var source: Int = -1,
    // 可不传
    @JvmField var faceScene: String = ""
): Event(), CJPayJsonBean {

    /**
     * Each check tests for one exact source code, so a source of 1000 makes only isFromPay return
     * true.
     */
    fun isFromPay(): Boolean = source == 1000

    fun isFromBindCard(): Boolean = source == 1001

    fun isFromBullet(): Boolean = source == 1003

    fun isFromPwdWrongVerify(): Boolean = source == 1004

    fun getFaceCheckParamsForCashDesk(): JSONObject {
        val params: JSONObject = getCommonFaceCheckParams()
        JsonUtils.putSafely(params, "face_scene", scene)
        return params
    }

    fun getFaceCheckParamsForMember(): JSONObject? {
        val params: JSONObject = getCommonFaceCheckParams()
        JsonUtils.putSafely(params, "scene", scene)
        JsonUtils.putSafely(params, "face_scene", faceScene)
        return params
    }

    /**
     * A new object is built on each call, so keys added by one builder never show up in another
     * builder's result.
     */
    private fun getCommonFaceCheckParams(): JSONObject {
        val commonParams: JSONObject = JSONObject()
        JsonUtils.putSafely(commonParams, "face_app_id", faceAppId)
        JsonUtils.putSafely(commonParams, "face_veri_ticket", ticket)
        JsonUtils.putSafely(commonParams, "face_sdk_data", sdkData)
        return commonParams
    }
}
