/*
 * Accepts settings log messages and discards them, since log has an empty body.
 */
package com.bytedance.bdturing.setting

object SettingsLogger {
    fun log(msg: String) {
    }
}
