/*
 * Replies with the latest network result held by the debug stub's result subject, or waits for the
 * first one if none exists yet. handle() chooses between an immediate reply and a one-shot
 * subscription kept in disposable. release(), which the bridge calls after the reply is sent,
 * disposes that subscription.
 */
package com.bytedance.android.latch.devtool.methods

import com.bytedance.android.latch.devtool.LatchDebuggerImpl
import com.bytedance.android.latch.devtool.bridge.BridgeMethod2
import com.bytedance.android.latch.internal.model.LatchResult
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class NetworkResultMethod(private val debugStub: LatchDebuggerImpl.DebugStub) :
    BridgeMethod2() {

    companion object {

        @JvmStatic
        var redirect5: ChangeQuickRedirect? = null
    }

    /**
     * Set only on the waiting path; stays null when a value was already present.
     */
    private var disposable: Disposable? = null

    /**
     * Builds the reply from the given result. Both callers reach this only once a
     * value exists.
     */
    private fun buildResult(latchResult: LatchResult): JSONObject {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(latchResult), this, redirect5, false, 11545)
        if (proxyResult.isSupported) {
            return proxyResult.result as JSONObject
        }
        val jsonObject = JSONObject()
        // The fields are read from the argument.
        latchResult.let {
            jsonObject.apply {
                put("statusCode", it.statusCode)
                put("cached", it.cached)
                put("transferType", it.transferType)
                put("errMessage", it.errMsg)
                put("timeout", it.timeout)
                put("engineType", it.engineType)
                // Extras are written after the fixed fields, so an extra with the same key, such
                // as "cached", replaces that field's value.
                for (mutableEntry in it.extras) {
                    put(mutableEntry.key, mutableEntry.value)
                }
            }
        }
        return jsonObject
    }

    override fun handle(params: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any>(params), this, redirect5, false, 11544).isSupported) {
            return
        }
        if (debugStub.resultSubject.hasValue()) {
            val result = debugStub.resultSubject.value!!
            sendResult(buildResult(result))
        } else {
            // firstElement() takes a single emission, so at most one reply is sent even if the
            // subject emits again.
            disposable = debugStub.resultSubject.firstElement()
                .subscribe { sendResult(buildResult(it)) }
        }
    }

    override fun release() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, redirect5, false, 11547).isSupported) {
            return
        }
        super.release()

        disposable?.dispose()
    }
}
