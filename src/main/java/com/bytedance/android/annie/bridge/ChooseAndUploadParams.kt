/*
 * Gson parameter model for choosing media and uploading it. It combines picker options, private
 * image and video sub-options, and upload request fields such as url, header, params and
 * needCommonParams. Every field is nullable and stays null when its key is absent, except url.
 */
package com.bytedance.android.annie.bridge

import com.google.gson.annotations.SerializedName

class ChooseAndUploadParams {

    class VideoParams {

        @SerializedName("durationLimit")
        private val durationLimit: Int? = null
    }

    class ImageParams {

        @SerializedName("cropWidth")
        private val cropWidth: String? = null

        @SerializedName("cropHeight")
        private val cropHeight: String? = null

        @SerializedName("compressMaxSize")
        private val compressMaxSize: Int? = null
    }

    /**
     * Read from the singular JSON key mediaType, even though the property is plural.
     */
    @SerializedName("mediaType")
    val mediaTypes: List<String>? = null

    @SerializedName("maxCount")
    val maxCount: Int? = null

    @SerializedName("sourceType")
    val sourceType: String? = null

    @SerializedName("cameraType")
    val cameraType: String? = null

    /**
     * These sub-objects and all their fields are private with no accessors, so Gson can fill them
     * but code outside the class cannot read them.
     */
    @SerializedName("imageParams")
    private val imageParams: ImageParams? = null

    @SerializedName("videoParams")
    private val videoParams: VideoParams? = null

    @SerializedName("needBase64Data")
    val needBase64Data: Boolean? = null

    @SerializedName("saveToPhotoAlbum")
    val saveToPhotoAlbum: Boolean? = null

    @SerializedName("header")
    val header: Map<String, Any>? = null

    @SerializedName("params")
    val params: Map<String, Any>? = null

    @SerializedName("needCommonParams")
    val needCommonParams: Boolean? = null

    /**
     * Defaults to an empty string instead of null. An explicit JSON null still overwrites it with
     * null.
     */
    @SerializedName("url")
    val url: String? = ""
}
