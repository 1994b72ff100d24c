/*
 * JsbHandler depends on this contract: a Maybe carrying a bridge call result, plus the set of
 * paths to report.
 */
package com.bytedance.android.latch.internal.jsb

import com.bytedance.android.latch.internal.path.PathSegment
import org.json.JSONObject

internal interface JsbStateHolder {

    fun observeCall(): io.reactivex.Maybe<JSONObject>

    fun sendResult(json: JSONObject)

    val paths: Set<PathSegment>

}
