/*
 * Declares a service contract: a priority, a name, and an init call told whether this is the main
 * process.
 */
package com.bytedance.timonbase

import com.bytedance.timonbase.utils.EnumUtils

interface ITMBasicModeLifecycleService {

    fun priority(): EnumUtils.Priority

    fun name(): String

    fun init(isMainProcess: Boolean)
}
