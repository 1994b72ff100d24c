package com.bytedance.android.latch.internal

import io.reactivex.subjects.MaybeSubject
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The script's JSB calls that wait for their result (a subject each, by callback id), and the
 * tracker that records them.
 */
open class MethodListenerStore {
    var tracker: LatchTracker? = null

    val pendingCalls: Map<String, MaybeSubject<JSONObject>> = ConcurrentHashMap()
}
