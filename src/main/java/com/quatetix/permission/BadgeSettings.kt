/*
 * Saves push settings through the red-badge store, passing true first and then the settings JSON
 * text.
 */
package com.quatetix.permission

import android.content.Context
import org.json.JSONObject

object BadgeSettings {
    fun saveSettings(context: Context, settings: JSONObject) {
        com.ss.android.newmedia.redbadge.b.a_2.a(context).a(true)
        com.ss.android.newmedia.redbadge.b.a_2.a(context).a(settings.toString())
    }
}
