/*
 * Holds a single tag name, which maps to the "tag_name" key in both Gson output and the hand-built
 * JSON.
 */
package com.quatetix.xiaohe.app_doctor.pushinapp.model

import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

data class TagItem(
        @SerializedName("tag_name")
        val tagName: String?
)
{
    
    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject {
        val tagJson = JSONObject()
        // With org.json, putting a null value removes the key, so a null tagName yields an empty
        // object.
        tagJson.put("tag_name", tagName)
        return tagJson
    }
    
}
