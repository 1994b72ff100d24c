/*
 * Subscribes to the state holder's call stream and reports its single outcome through
 * finishWithResult: a success adds latch_code 1 and reversed path name lists, and an error gives
 * the wrapped message and code. onCall fires on either outcome. dispose only has an effect after
 * subscribe.
 */
package com.bytedance.android.latch.internal.jsb

import com.bytedance.android.latch.internal.util.LatchException
import com.bytedance.android.latch.internal.util.toJsonObject
import com.bytedance.android.latch.internal.util.merge
import com.bytedance.android.latch.internal.util.toJSONArray
import io.reactivex.disposables.Disposable
import java.util.LinkedList
import org.json.JSONObject

internal class JsbHandler(
    private val stateHolder: JsbStateHolder,
    private val onCall: () -> Unit,
    private val finishWithResult: (JSONObject) -> Unit
) {

    private var disposable: Disposable? = null

    fun subscribe() {
        // A Maybe emits at most once, so only one handler runs; an empty completion calls neither
        // handler and nothing is reported.
        disposable = stateHolder.observeCall().subscribe(this::handleResult, this::handleError)
    }

    fun dispose() {
        disposable?.dispose()
    }

    private fun handleResult(jsbResult: JSONObject) {
        onCall()

        // get result path list
        val resPathList = stateHolder.paths.asSequence().map { path -> LinkedList<String>().also { queue -> path.segments.forEach { queue.addFirst(it.name) } }.toJSONArray() }.toJSONArray()
        // Each path's segment names are pushed to the front of a list, which reverses them:
        // segments a, b, c become [c, b, a]. That base object is then merged with the bridge
        // result.
        finishWithResult(toJsonObject("latch_code" to 1, "jsb_paths" to resPathList).merge(jsbResult))
    }

    private fun handleError(e: Throwable) {
        val latchException = LatchException.wrap(e)
        finishWithResult(toJsonObject("message" to latchException.message, "latch_code" to latchException.code))
        // On error, finishWithResult runs before onCall; the success path calls onCall first.
        onCall()
    }

}
