/*
 * Gson parameter model for a media picker request. It has the same picker fields as
 * ChooseAndUploadParams but no upload fields, and every field defaults to null.
 */
package com.bytedance.android.annie.bridge

import com.google.gson.annotations.SerializedName

class ChooseMediaParams {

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
     * Read from the JSON key mediaType. A missing key leaves null, not an empty list.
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
     * Private with no accessors, so these nested option objects are populated by Gson but cannot
     * be read outside this class.
     */
    @SerializedName("imageParams")
    private val imageParams: ImageParams? = null

    @SerializedName("videoParams")
    private val videoParams: VideoParams? = null

    @SerializedName("needBase64Data")
    val needBase64Data: Boolean? = null

    @SerializedName("saveToPhotoAlbum")
    val saveToPhotoAlbum: Boolean? = null
}
