/*
 * SettingWriter that stores each write through SettingCache.putSetting, and also holds two
 * process-wide Boolean PublishSubjects for subscribers.
 */
package com.bytedance.android.annie.service.setting

import android.content.Context
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.Type

class SettingNotifier : SettingWriter {
    companion object {

        /**
         * A PublishSubject replays nothing, so a subscriber sees only values emitted after it
         * subscribes.
         */
        private val stateSubject: PublishSubject<Boolean> = PublishSubject.create<Boolean>()

        private val flagSubject: PublishSubject<Boolean> = PublishSubject.create<Boolean>()

        fun getStateSubject(): PublishSubject<Boolean> {
            return stateSubject
        }

        fun getFlagSubject(): PublishSubject<Boolean> {
            return flagSubject
        }
    }

    override fun write(context: Context?, name: String, value: String?, type: Type) {
        SettingCache.putSetting(context, name, value, type)
    }
}
