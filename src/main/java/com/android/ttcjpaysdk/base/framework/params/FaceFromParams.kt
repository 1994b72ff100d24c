/*
 * Event recording a from string, empty by default. isFromH5 and isFromBullet each compare that
 * string with one of the two constants.
 */
package com.android.ttcjpaysdk.base.framework.params

import com.android.ttcjpaysdk.base.event.Event

class FaceFromParams(private val from: String = ""): Event() {
    companion object {
        // 从h5进入
        const val FACE_PLUS_FROM_H5 = "face_plus_from_h5"

        // bullet
        const val FACE_PLUS_FROM_BULLET = "face_plus_from_bullet"
    }

    /**
     * An empty or unrecognised from value makes both checks return false.
     */
    fun isFromH5(): Boolean = (FACE_PLUS_FROM_H5 == from)

    fun isFromBullet(): Boolean = (FACE_PLUS_FROM_BULLET == from)

}
