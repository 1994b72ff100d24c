/*
 * Shared helpers. A single Handler is created on the main looper when the file loads and is also
 * exposed through LatchUtils. The file also has small extensions for adding a disposable to a
 * composite, building JSON from pairs, lists and sequences, and merging JSON objects.
 */
package com.bytedance.android.latch.internal.util

import android.os.Handler
import android.os.Looper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.json.JSONArray
import org.json.JSONObject

internal val mainHandler = Handler(Looper.getMainLooper())

internal object LatchUtils {
    fun getMainHandler(): Handler = mainHandler
}

/**
 * Returns the receiver, so creating and registering a disposable fit in one expression.
 */
internal fun <T : Disposable> T.registerTo(compositeDisposable: CompositeDisposable): T {
    compositeDisposable.add(this)
    return this
}


internal fun toJsonObject(vararg pairs: Pair<String, Any>): JSONObject = JSONObject().apply {
    pairs.forEach {
        put(it.first, it.second)
    }
}


internal fun <T> List<T>.toJSONArray() = JSONArray(this)

internal fun <T> Sequence<T>.toJSONArray() = JSONArray().apply {
    this@toJSONArray.iterator().forEach {
        put(it)
    }
}

/**
 * Mutates and returns the receiver. Keys found only in other are copied, values already present
 * are kept, and nested objects merge recursively. {a:1,b:{x:1}} merged with {a:2,b:{y:2},c:3}
 * gives {a:1,b:{x:1,y:2},c:3}. If the receiver holds an object where other holds a non-object,
 * getJSONObject throws.
 */
internal fun JSONObject.merge(other: JSONObject): JSONObject = apply {
    other.keys().forEach {
        if (has(it)) {
            when (get(it)) {
                is JSONObject -> getJSONObject(it).merge(other.getJSONObject(it))
                is JSONArray -> error("merging operation to JSONArray is not supported")
                else -> Unit
            }
        } else {
            put(it, other[it])
        }
    }
}
