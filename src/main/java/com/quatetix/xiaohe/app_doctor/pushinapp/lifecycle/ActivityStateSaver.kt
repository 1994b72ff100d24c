package com.quatetix.xiaohe.app_doctor.pushinapp.lifecycle

import android.app.Activity
import android.app.Instrumentation
import android.os.Build
import android.os.Bundle

/**
 * save activity state
 */
object ActivityStateSaver {

    /**
     * call Instrumentation.callActivityOnSaveInstanceState for an activity that is not finishing (API 29+)
     */
    fun saveInstanceState(activity: Activity) {
        if (activity.isFinishing) return
        // Below API 29 this does nothing. The Bundle is created here and never returned, so the
        // saved state is not kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Instrumentation().callActivityOnSaveInstanceState(activity, Bundle())
        }
    }

}
