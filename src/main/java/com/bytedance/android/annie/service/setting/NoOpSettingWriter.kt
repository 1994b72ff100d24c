/*
 * SettingWriter that discards every write, so nothing is stored or cached.
 */
package com.bytedance.android.annie.service.setting

import android.content.Context
import java.lang.reflect.Type

class NoOpSettingWriter : SettingWriter {
    override fun write(context: Context?, name: String, value: String?, type: Type) {
        return
    }

}
