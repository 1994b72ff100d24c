/*
 * Forwards debug messages, and errors with an optional throwable, to ALog under one tag.
 */
package com.quatetix.xiaohe.app_doctor.annie

import com.ss.android.agilelogger.ALog

object AnnieLogger {
  val instance: AnnieLogger
    get() = this

  fun log(msg: String) {
    ALog.d("AnnieLog", msg)
  }

  fun logError(msg: String, throwable: Throwable?) = ALog.e("AnnieLog", msg, throwable)
}
