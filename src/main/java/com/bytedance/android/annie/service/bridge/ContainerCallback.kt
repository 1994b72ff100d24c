/*
 * Single-method callback whose setEnabled switches a container-side behavior on or off.
 */
package com.bytedance.android.annie.service.bridge

interface ContainerCallback {
    fun setEnabled(status: Boolean)
}
