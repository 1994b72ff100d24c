/*
 * Callback base whose blank-detection hook does nothing unless overridden.
 */
package com.bytedance.ies.bullet.service.base.callbacks

abstract class KitViewCallback {
    open fun onBlankDetectFinish(result: BlankDetectResult) {

    }
}
