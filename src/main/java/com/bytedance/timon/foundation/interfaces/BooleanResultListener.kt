/*
 * Declares a source that hands a Boolean result to callbacks registered through addListener.
 */
package com.bytedance.timon.foundation.interfaces

interface BooleanResultListener {

    fun addListener(listener: (Boolean) -> Unit)
}
