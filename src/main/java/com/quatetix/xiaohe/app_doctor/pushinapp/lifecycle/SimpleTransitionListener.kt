package com.quatetix.xiaohe.app_doctor.pushinapp.lifecycle

import android.transition.Transition

/**
 * A transition listener whose callbacks do nothing; subclasses override the ones they need.
 */
open class SimpleTransitionListener : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}

    override fun onTransitionEnd(transition: Transition) {}

    override fun onTransitionCancel(transition: Transition) {}

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}
}
