/*
 * Holds the settings for a media request, fixed at construction, along with result flags and
 * output sizes that are written back later through setters. The constructor values are private and
 * this class has no getters for them. The five mutable fields start as false or 0 and change only
 * through their setters.
 */
package com.bytedance.sdk.xbridge.cn.runtime.model

class CameraOptions(
    private val sources: List<String>?,
    private val sourceType: String,
    private val maxCount: Int = 1,
    private val allowEdit: Boolean? = false,
    private val allowCrop: Boolean? = false,
    private val cameraType: String = "front",
    private val keepOriginal: Boolean = false,
    private val targetWidth: Int = 0,
    private val targetHeight: Int = 0,
    private val cropOption: SettingEntry? = null,
    private val sizeOption: IntValue? = null
) {

    private var handled: Boolean = false
    /**
     * Stays 0 until setOutputWidth or setOutputHeight runs, so 0 means "not set" rather than a
     * measured size.
     */
    private var outputWidth: Int = 0
    private var outputHeight: Int = 0
    private var cropped: Boolean = false
    private var compressed: Boolean = false

    fun setHandled(handled: Boolean) {
        this.handled = handled
    }

    fun setOutputWidth(outputWidth: Int) {
        this.outputWidth = outputWidth
    }

    fun setOutputHeight(outputHeight: Int) {
        this.outputHeight = outputHeight
    }

    fun setCropped(cropped: Boolean) {
        this.cropped = cropped
    }

    fun setCompressed(compressed: Boolean) {
        this.compressed = compressed
    }
}
