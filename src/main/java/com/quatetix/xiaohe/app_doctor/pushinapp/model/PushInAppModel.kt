/*
 * Holds an in-app push message whose constructor fields map to snake_case JSON keys for Gson, and
 * turns it back into an org.json object. Its output starts from the object built by the IPushBody
 * default toJSONObject. It then adds the extra fields and the nested tags, switch items and
 * buttons, each of which serializes itself.
 */
package com.quatetix.xiaohe.app_doctor.pushinapp.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import org.json.JSONArray
import org.json.JSONObject

data class PushInAppModel(
    @SerializedName("biz_type") val bizType: String?,
    @SerializedName("buttons") val buttons: List<Button>?,
    @SerializedName("expired_time") val expiredTime: String?,
    @SerializedName("global_switch_list") val globalSwitchList: List<SwitchItem>?,
    @SerializedName("tags") val tags: List<TagItem>?,
    @SerializedName("global_detail_url") override val globalDetailUrl: String?,
    @SerializedName("global_title") override val globalTitle: String?,
    @SerializedName("global_msg") override val globalMsg: String?,
    @SerializedName("global_duration") override val globalDuration: Int?,
    @SerializedName("global_icon_url") override val globalIconUrl: String?
):IPushBody{
    /**
     * These are declared outside the constructor, so they stay out of the data-class equals,
     * hashCode, copy and toString, and must be assigned after construction.
     */
    var pushId:String? = null
    var resourceMtime:Int? = null
    var currentTime:Int? = null


    companion object {
        @JvmField
        var changeQuickRedirect:ChangeQuickRedirect? = null
    }

    override fun toJSONObject(): JSONObject {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // body below.
        val fix = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4258);
        if (fix.isSupported)
            return fix.result as JSONObject;
        val json = super.toJSONObject()

        // On Android's JSONObject, putting null removes the key, so unset fields are absent from
        // the output rather than written as JSON null.
        json.put("pushId", pushId)
        json.put("resourceMtime", resourceMtime)
        json.put("currentTime", currentTime)

        json.put("biz_type", bizType)
        json.put("expired_time", expiredTime)
        // A null list becomes an empty array here, unlike the null scalar fields above, which are
        // dropped.
        json.put("tags", JSONArray(tags?.map { it.toJSONObject() }))
        json.put("global_switch_list", JSONArray(globalSwitchList?.map { it.toJSONObject() }))
        json.put("buttons", JSONArray(buttons?.map { it.toJSONObject() }))
        return json
    }

}
