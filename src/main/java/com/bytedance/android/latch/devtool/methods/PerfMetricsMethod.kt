/*
 * Sends the detailTimestamps of the debug stub's perf value to the page. The reply is immediate if
 * the subject already holds a value; otherwise it comes from a subscription to the first emission,
 * which release() disposes.
 */
package com.bytedance.android.latch.devtool.methods

import com.bytedance.android.latch.devtool.LatchDebuggerImpl
import com.bytedance.android.latch.devtool.bridge.BridgeMethod2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class PerfMetricsMethod(private val debugStub: LatchDebuggerImpl.DebugStub) :
    BridgeMethod2() {

    companion object {

        @JvmStatic
        var redirect4: ChangeQuickRedirect? = null
    }

    private var disposable: Disposable? = null

    override fun handle(params: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any>(params), this, redirect4, false, 11540).isSupported) {
            return
        }
        if (debugStub.perfSubject.hasValue()) {
            // detailTimestamps is passed straight to sendResult(), so it arrives under "data" with
            // no further mapping.
            sendResult(debugStub.perfSubject.value!!.detailTimestamps)
        } else {
            disposable = debugStub.perfSubject.firstElement()
                .subscribe { sendResult(it.detailTimestamps) }
        }
    }

    override fun release() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, redirect4, false, 11541).isSupported) {
            return
        }
        super.release()

        disposable?.dispose()
    }
}
