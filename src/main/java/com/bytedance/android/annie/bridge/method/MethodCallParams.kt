/*
 * Holds private call options, defaulting maxCount to 1 and offset and count to 0; only done is
 * publicly mutable.
 */
package com.bytedance.android.annie.bridge.method

class MethodCallParams(private val mediaTypes: List<String>?, private val sourceType: String?, private val maxCount: Int? = 1, private val saveToPhotoAlbum: Boolean? = false, private val cameraType: String? = "", private val offset: Int = 0, private val count: Int = 0){
    var done: Boolean? = false
}
