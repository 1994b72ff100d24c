/*
 * Carries the outcome of a blank-screen check as a ViewBlankState.
 */
package com.bytedance.ies.bullet.service.base.callbacks

abstract class BlankDetectResult {
    abstract val viewBlankState: ViewBlankState
}
