/*
 * Keeps typed setting values in a SharedPreferences file opened lazily by name, and reads them
 * back. Each write through putValue also stores an int marker under "__origin_Type__" plus the
 * key, recording what kind of value was written. Reads pick a decoder from the runtime class of
 * the caller's default, and for Boolean and Float they check that marker to decide how to decode
 * what is stored. Objects and lists travel as JSON through GsonHelper's gson. Every public method
 * calls initPrefs first, so prefs stays null while context is null, and each reader then falls
 * back or returns null.
 */
package com.bytedance.android.live.core.setting.v2.storage

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.android.live.core.setting.v2.helper.GsonHelper
import com.bytedance.android.live.core.setting.v2.helper.SettingFlags
import com.bytedance.android.live.core.setting.v2.helper.ValueConverter
import com.bytedance.android.live.core.setting.v2.monitor.SettingLogger
import com.google.gson.internal.LinkedTreeMap
import java.lang.reflect.Type

/**
 * fileName is the SharedPreferences file name, opened with MODE_PRIVATE.
 */
class PreferenceStore(
    private var context: Context?,
    private val fileName: String) {

    private var prefs: SharedPreferences? = null

    /**
     * getStoredType reads type markers from this map, instead of from prefs, only while
     * SettingFlags.useCachedValues() is on and the map holds the marker key.
     */
    private var cachedValues: Map<String, *>? = null


    /**
     * The default does two jobs: it is the fallback, and its runtime class picks the decoder. For
     * example, a default of 5 reads the key as a Long and narrows it through getIntSafe. With a
     * null default, the raw stored value's string form is parsed as JSON into type, and a missing
     * key gives null.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: String, defaultValue: T?, type: Type): T? {
        initPrefs(fileName)
        if (defaultValue == null) {
            return prefs?.all?.get(key)?.toString()?.let {
                GsonHelper.Companion.gson().fromJson<T>(it, type)
            }
        }

        var target: Any? = defaultValue
        target = when (target) {
            is Boolean -> getBoolean(key, target)
            is String -> getString(key, target)
            is Int -> getIntSafe(key, target)
            is Long -> getLong(key, target)
            is Float -> getFloat(key, target)
            is Double -> getDouble(key, target)
            else -> {
                // If the flag is on, a missing key returns the default object itself. If it is
                // off, the default is serialized to JSON and parsed back, so a missing key yields
                // a newly parsed object of type.
                if (SettingFlags.Companion.skipDefaultSerialization()) {
                    val json = getString(key, null)
                    if (json != null) GsonHelper.Companion.gson().fromJson<T>(json, type) else target
                } else {
                    GsonHelper.Companion.gson().fromJson<T>(
                        getString(key, GsonHelper.Companion.gson().toJson(target)), type)
                }
            }
        }
        // This is an unchecked cast, so the result is a T only as far as the default's class
        // matches T.
        return target as T
    }

    /**
     * Values are staged on the caller's editor and not applied, so committing is the caller's job.
     * The result comes from the marker write. Any type not listed goes to JSON with no marker, so
     * getStoredType later reports -1 for it.
     */
    fun <T> putValue(key: String, value: T, editor: SharedPreferences.Editor): Boolean {
        initPrefs(fileName)
        // The original value type is stored next to the value so it can be read back correctly.
        return when (value) {
            is Boolean -> {
                putBoolean(key, value as Boolean, editor)
                putInt("$ORIGIN_TYPE_PREFIX$key", BOOLEAN_TYPE, editor)
            }
            is String -> {
                putString(key, value, editor)
                putInt("$ORIGIN_TYPE_PREFIX$key", STRING_TYPE, editor)
            }
            is Int -> {
                // Int is widened to Long because Int defaults are read back through getLong.
                // Android's getLong throws on a value stored as an int.
                putLong(key, (value as Int).toLong(), editor)
                putInt("$ORIGIN_TYPE_PREFIX$key", NUMBER_TYPE, editor)
            }
            is Long -> {
                putLong(key, value as Long, editor)
                putInt("$ORIGIN_TYPE_PREFIX$key", NUMBER_TYPE, editor)
            }
            is Float -> {
                // A Float is kept as text with STRING_TYPE, which readFloatByType parses back.
                putString(key, value.toString(), editor)
                putInt("$ORIGIN_TYPE_PREFIX$key", STRING_TYPE, editor)
            }
            is LinkedTreeMap<*, *> -> {
                putString(key, GsonHelper.Companion.gson().toJson(value), editor)
                putInt("$ORIGIN_TYPE_PREFIX$key", OBJECT_TYPE, editor)
            }
            is ArrayList<*> -> {
                putString(key, GsonHelper.Companion.gson().toJson(value), editor)
                putInt("$ORIGIN_TYPE_PREFIX$key", ARRAY_TYPE, editor)
            }
            else -> (putString(key, GsonHelper.Companion.gson().toJson(value), editor))
        }
    }

    /**
     * If prefs can't be opened, this returns an empty map. Otherwise the map includes the
     * "__origin_Type__" marker entries.
     */
    fun getAll(): Map<String, Any?> {
        initPrefs(fileName)
        return prefs?.all ?: HashMap<String, Any?>()
    }

    /**
     * The marker is removed in its own applied edit before the value, and the result reflects only
     * the value's edit. An absent value returns true and leaves any marker in place.
     */
    fun remove(key: String): Boolean {
        initPrefs(fileName)
        if (prefs?.contains(key) == true) {
            val typeKey = "$ORIGIN_TYPE_PREFIX$key"
            if (prefs?.contains(typeKey) == true) {
                applyEdit(edit()?.remove(typeKey))
            }
            return applyEdit(edit()?.remove(key))
        }
        return true
    }

    fun contains(key: String): Boolean {
        initPrefs(fileName)
        if (prefs?.contains(key) == true) {
            return true
        }
        return false
    }

    fun edit(): SharedPreferences.Editor? {
        initPrefs(fileName)
        return prefs?.edit()
    }

    /**
     * The parameter is the file name. While prefs is null, every call tries to open it again.
     */
    private fun initPrefs(key: String) {
        if (prefs == null) {
            prefs = context?.getSharedPreferences(key, Context.MODE_PRIVATE)
        }
    }

    /**
     * apply() queues a write in the background, so true means the edit was queued, not that it is
     * on disk.
     */
    private fun applyEdit(editor: SharedPreferences.Editor?): Boolean {
        return if (editor == null) {
            false
        } else {
            editor.apply()
            return true
        }
    }

    /**
     * With a caller's editor, this only stages the change and reports whether an editor came back.
     * Without one, it opens a fresh editor and applies at once. putBoolean, putInt and putLong
     * follow the same pattern.
     */
    private fun putString(key: String, value: String?, editor: SharedPreferences.Editor?): Boolean {
        return (if (editor != null) editor.putString(key, value) else edit()?.putString(key, value)).let {
            if (editor == null) {
                it?.let { applyEdit(it) } ?: false
            } else {
                it != null
            }
        }
    }

    private fun getString(key: String, default: String?): String? {
        return prefs?.getString(key, default)
    }

    private fun putBoolean(key: String, value: Boolean, editor: SharedPreferences.Editor?): Boolean {
        return (if (editor != null) editor.putBoolean(key, value) else edit()?.putBoolean(key, value)).let {
            if (editor == null) {
                it?.let { applyEdit(it) } ?: false
            } else {
                it != null
            }
        }
    }

    /**
     * A missing key returns the default without reading the marker. A marker of -1 sends the raw
     * value through ValueConverter. Any exception, such as a marker that disagrees with the stored
     * class, is logged, and the raw path is used instead.
     */
    private fun getBoolean(key: String, default: Boolean): Boolean? {
        if (prefs?.contains(key) == true) {
            return try {
                val type = getStoredType(key)
                if (type == -1) {
                    getBooleanSafe(key, default)
                } else {
                    readBooleanByType(type, key, default)
                }
            } catch (e: Exception) {
                SettingLogger.Companion.logException(e)
                getBooleanSafe(key, default)
            }
        }
        return default
    }

    private fun putInt(key: String, value: Int, editor: SharedPreferences.Editor?): Boolean {
        return (if (editor != null) editor.putInt(key, value) else edit()?.putInt(key, value)).let {
            if (editor == null) {
                (it?.let { applyEdit(it) } ?: false)
            } else {
                it != null
            }
        }
    }

    private fun getInt(key: String, default: Int): Int? {
        return prefs?.getInt(key, default)
    }

    /**
     * If prefs is null, the default comes back as is. Otherwise the stored Long is narrowed by
     * ValueConverter.convertToInt with the same default.
     */
    private fun getIntSafe(key: String, default: Int): Int? {
        val value = getLong(key, default.toLong()) ?: return default
        return ValueConverter.convertToInt(value, default)
    }

    private fun putLong(key: String, value: Long, editor: SharedPreferences.Editor?): Boolean {
        val ret = if (editor != null) editor.putLong(key, value) else edit()?.putLong(key, value)
        return if (editor == null) {
            (ret?.let { applyEdit(it) } ?: false)
        } else {
            ret != null
        }
    }

    private fun getLong(key: String, default: Long): Long? {
        return prefs?.getLong(key, default)
    }

    /**
     * A missing key returns the default. An unknown marker converts the raw value's text, and a
     * known marker is decoded by readFloatByType.
     */
    private fun getFloat(key: String, default: Float): Float? {
        if (prefs?.contains(key) == true) {
            val type = getStoredType(key)
            return if (type == -1) {
                getFloatSafe(key, default)
            } else {
                readFloatByType(type, key, default)
            }
        }
        return default
    }

    private fun getFloatSafe(key: String, default: Float): Float? {
        return prefs?.all?.get(key)?.let {
            ValueConverter.convertToFloat(it.toString(), default)
        }
    }

    private fun readFloatByType(type: Int?, key: String, default: Float): Float? {
        var curValue: Float? = null
        when (type) {
            STRING_TYPE -> {
                SettingLogger.Companion.log("_TYPE", "Float: key = $key, type = STRING_TYPE")
                val stored = prefs?.getString(key, null)
                curValue = if (stored != null) {
                    ValueConverter.convertToFloat(stored.toString(), default)
                } else {
                    default
                }
            }
            NUMBER_TYPE -> {
                // The Long goes through its decimal text, so a stored 3 becomes "3" and then 3.0f.
                // Any other marker returns the default.
                val num = prefs?.getLong(key, -100)
                curValue = if (num != null) {
                    ValueConverter.convertToFloat(num.toLong().toString(), default)
                } else {
                    default
                }
            }
            else -> {
                curValue = default
            }
        }
        return curValue
    }

    private fun getDouble(key: String, default: Double): Double? {
        // The key is read as a string, and the default's text stands in when it is missing. For
        // example, a default of 1.5 becomes "1.5" and is parsed back to 1.5.
        return ValueConverter.convertToDouble(getString(key, default.toString()), default)
    }

    // Returns the stored original type marker for the key, or -1 when none is known.
    private fun getStoredType(key: String): Int {
        // The cached map wins only when the flag is on and it holds the marker key. A non-Int
        // entry there gives -1. Otherwise the marker is read with getInt, defaulting to -1.
        val typeKey = ORIGIN_TYPE_PREFIX + key
        if (SettingFlags.Companion.useCachedValues() &&
            cachedValues != null &&
            cachedValues?.containsKey(typeKey) == true) {
            return cachedValues?.get(typeKey)?.let {
                it as? Int
            } ?: -1
        }
        return getInt(typeKey, -1) ?: -1
    }

    private fun getBooleanSafe(key: String, default: Boolean): Boolean {
        return prefs?.all?.get(key)?.let {
            ValueConverter.convertToBoolean(it, default)
        } ?: default
    }

    /**
     * curValue starts at the default, so OBJECT_TYPE, ARRAY_TYPE and unknown markers return the
     * default unchanged.
     */
    private fun readBooleanByType(type: Int?, key: String, default: Boolean): Boolean {
        var curValue: Boolean? = default
        when (type) {
            BOOLEAN_TYPE -> {
                val anyValue = prefs?.getBoolean(key, default)
                if (anyValue != null) {
                    curValue = ValueConverter.convertToBoolean(anyValue, default)
                }
            }
            STRING_TYPE -> {
                val anyValue = prefs?.getString(key, null)
                if (anyValue != null) {
                    curValue = ValueConverter.convertToBoolean(anyValue, default)
                }
            }
            NUMBER_TYPE -> {
                // -100 marks a missing number
                val anyValue = prefs?.getLong(key, -100)
                // A stored -100 can't be told apart from a missing number, so it also keeps the
                // default.
                if (anyValue != null && anyValue != -100L) {
                    curValue = ValueConverter.convertToBoolean(anyValue, default)
                }
            }
            else -> {
            }
        }
        return curValue!!
    }

    /**
     * These int codes are persisted next to values. Renumbering them would misread markers already
     * on disk.
     */
    private companion object {
        const val ORIGIN_TYPE_PREFIX = "__origin_Type__"
        const val OBJECT_TYPE = 0
        const val ARRAY_TYPE = 1
        const val NUMBER_TYPE = 2
        const val STRING_TYPE = 3
        const val BOOLEAN_TYPE = 4
    }

}
