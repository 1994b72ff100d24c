/*
 * Wraps a View; by default, onShow and onHide switch it between VISIBLE and GONE.
 */
package com.bytedance.ies.bullet.service.base

import android.view.View

interface ContainerView {

    val view: View

    fun onShow() {
        view.visibility = View.VISIBLE
    }

    fun onHide() {
        view.visibility = View.GONE
    }
}
