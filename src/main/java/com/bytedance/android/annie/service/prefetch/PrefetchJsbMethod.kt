/*
 * Bridge method that answers a JS prefetch call. It picks a prefetch manager for the calling view
 * and starts a fetch through a method stub. It then handles the stub's result through
 * PrefetchListener. A successful result may be filtered by "_filter_keys" and may be turned into
 * view data by PrefetchDataHandler. It then runs the latch prefetch and completes the call.
 * Mutable fields hold per-call state, and onTerminate releases it. params must be set by
 * handleInvoke before any listener callback, because those callbacks throw without it.
 */
package com.bytedance.android.annie.service.prefetch

import android.view.View
import android.webkit.WebView

import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.bridge.FetchTimingSession
import com.bytedance.android.annie.bridge.InvokeBackModeHelper
import com.bytedance.android.annie.param.filterJSONObject
import com.bytedance.android.annie.param.toImmutableDelegatedMap
import com.bytedance.android.annie.service.latch.ILatchService
import com.bytedance.android.annie.service.prefetch.policy.PrefetchDataHandler
import com.bytedance.android.annie.service.prefetch.policy.PrefetchPolicy
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.ies.tools.prefetch.INetworkExecutor
import com.bytedance.ies.tools.prefetch.IPrefetchResultListener
import com.bytedance.ies.tools.prefetch.PrefetchMethodStub
import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import org.json.JSONObject

internal class PrefetchJsbMethod(private val processor: PrefetchProcessor) : StatefulBridgeMethod<JSONObject, JSONObject>() {
    /**
     * Replaced on each invoke; the listener callbacks and handleResponse read it, so they see the
     * most recent call's params.
     */
    private var params: JSONObject? = null
    private var timingSession: FetchTimingSession? = null
    private val listener: PrefetchListener
    private var hybridView: View? = null
    private var prefetchTask: PrefetchMethodStub? = null
    private val disposables = io.reactivex.disposables.a()
    private var url: String? = null
    private var prefetchDataService: PrefetchDataHandler? = null

    init {
        listener = PrefetchListener()
    }

    /**
     * Delegates to handleInvoke.
     */
    override fun invoke(params: JSONObject, context: CallContext) = handleInvoke(params, context)

    fun handleInvoke(params: JSONObject, context: CallContext) {
        this.params = params
        // url and prefetchDataService are filled only on the first invoke; later invokes keep the
        // first values.
        if (url == null) {
            url = context.url
        }
        if (prefetchDataService == null) {
            prefetchDataService = Annie.getService(PrefetchDataHandler::class.java)
        }
        this.timingSession = FetchTimingSession.create(params)
        this.hybridView = context.view
        val hybridView = context.view
        // Manager lookup order: a WebView uses its current url; any other view uses its latch view
        // key; otherwise PrefetchPolicy must accept the view and supply the url.
        val prefetchManager = when (hybridView) {
            is WebView -> processor.findProcessor(hybridView.url)
            else -> {
                val service = Annie.getService(ILatchService::class.java)
                val latchViewKey = service.getViewKey(hybridView)
                when {
                    latchViewKey != null -> processor.findProcessor(latchViewKey)
                    else -> {
                        val policy = Annie.getService(PrefetchPolicy::class.java)
                        // check throws IllegalStateException when the policy rejects the view, so
                        // the fetch never starts.
                        check(policy.shouldPrefetch(hybridView)) {
                            "Unknown hybrid view class: ${hybridView?.javaClass}. Failed to obtain url."
                        }
                        processor.findProcessor(policy.getPrefetchUrlFor(hybridView))
                    }
                }
            }
        }
        // Throws when findProcessor returns null or the manager cannot create a stub for this
        // listener.
        val methodStub = checkNotNull(prefetchManager?.createMethodStub(listener)) {
            "Failed to create method stub."
        }
        prefetchTask = methodStub
        // Net start is recorded before either fetch call, so the net timing covers the whole
        // request.
        this.timingSession?.recordNetStartTiming()
        prefetchTask?.let {
            // Only the value 1 forces a fetch. For example, force_fetch=0 with
            // HYBRID_PREFETCH_ENABLED on goes to fetchWithPrefetch. force_fetch=1, or the switch
            // turned off, calls fetchDirectly.
            val forceFetch = params.optInt("force_fetch", 0) == 1
            when {
                forceFetch || !AnnieConfigSettingKeys.HYBRID_PREFETCH_ENABLED.value -> it.fetchDirectly(params)
                else -> it.fetchWithPrefetch(params)
            }
        }
    }

    fun handleResponse(response: JSONObject) {
        // The Observable path is taken only when the setting is on and the call params carry
        // async_callback=1; otherwise the call completes inline on the current thread.
        if (AnnieConfigSettingKeys.LIVE_PREFETCH_SUPPORT_ASYNC_CALLBACK.value && (params?.optInt("async_callback", 0) == 1)) {
            val it = Observable.just(response)
                .subscribeOn(io.reactivex.c.a.b())
                .subscribe({ result: JSONObject ->
                    runLatchTask()
                    completeFromResult(result)
                }, { error: Throwable? ->
                    runLatchTask()
                    failFromError(error)
                })
            // The subscription is kept in disposables, which onTerminate also calls into.
            disposables.a(it)
        } else {
            // In every branch the latch task runs before the result or error is delivered.
            runLatchTask()
            completeFromResult(response)
        }
    }

    private fun runLatchTask() {
        // Returns silently when there is no call context or no latch url.
        val context = callContext ?: return
        val url = context.latchUrl ?: return
        val service = Annie.getService(ILatchService::class.java)
        service.prefetchUrl(url)
    }

    private fun failFromError(error: Throwable?) {
        finishWithFailure(error)
    }

    private fun completeFromResult(result: JSONObject) {
        timingSession?.recordJsbEndTiming(result)
        // Copies the invoke-back mode from the call params onto the result before finishWithResult
        // sends it.
        InvokeBackModeHelper.instance.propagateInvokeBackMode(params, result)
        finishWithResult(result)
    }

    /**
     * Clears timing and releases the stub created by handleInvoke.
     */
    override fun onTerminate() {
        timingSession?.clear()
        prefetchTask?.release()
        disposables.a()
    }

    private inner class PrefetchListener : IPrefetchResultListener.Base() {
        /**
         * Net end is recorded before any filtering or data resolving, so that work is excluded
         * from the net timing.
         */
        override fun onSucceed(response: INetworkExecutor.Response) {
            timingSession?.recordNetEndTiming()
            when (response) {
                is PrefetchNetworkExecutorImpl.MultiFormatResponse.Filterable -> {
                    handleResult(response.json)
                }
                else -> {
                    // Any response that is neither Filterable nor Plain fails this cast with
                    // ClassCastException.
                    val plainResponse = response as PrefetchNetworkExecutorImpl.MultiFormatResponse.Plain
                    val params = (params ?: throw IllegalStateException("params shouldn't be null"))
                    // optString with a null fallback yields null when "process_name" is absent.
                    val processName = params.optString("process_name", null)
                    val hostView = hybridView
                    // View data is resolved and pushed only when both a process name and a host
                    // view exist. The response is delivered either way.
                    if (processName != null && hostView != null) {
                        val data = prefetchDataService?.resolveData(plainResponse.json.toImmutableDelegatedMap(), processName)
                        if (data != null) {
                            prefetchDataService?.updateData(hostView, data)
                        }
                    }
                    handleResponse(plainResponse.json)
                }
            }
        }

        /**
         * Failures also trigger the latch task before the call is failed.
         */
        override fun onFailed(throwable: Throwable) {
            runLatchTask()
            failFromError(throwable)
        }

        private fun handleResult(result: JSONObject) {
            val params = (params ?: throw IllegalStateException("params shouldn't be null"))
            // With no "_filter_keys" the result is handled synchronously, just as in the Plain
            // path.
            val filterKeys = params.optJSONObject("_filter_keys")
            val processName = params.optString("process_name", null)
            if (filterKeys == null) {
                val hostView = hybridView
                // This path accepts a blank process name; the filtered path below requires it to
                // be non-blank.
                if (processName != null && hostView != null) {
                    val data = prefetchDataService?.resolveData(result.toImmutableDelegatedMap(), processName)
                    if (data != null) {
                        prefetchDataService?.updateData(hostView, data)
                    }
                }
                handleResponse(result)
            } else {
                // Filtering and data resolving run off the main thread; the view update happens back on it
                val disposable = Observable.fromCallable {
                    val filtered = filterJSONObject(result, filterKeys)
                    // A null or blank process name skips resolving, so data stays null and no view
                    // update happens.
                    val data = if (processName.isNullOrBlank().not()) {
                        prefetchDataService?.resolveData(filtered.toImmutableDelegatedMap(), processName!!)
                    } else {
                        null
                    }
                    filtered to data
                }.subscribeOn(io.reactivex.c.a.b())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ (filtered: JSONObject, data: Any?) ->
                        val hostView = hybridView
                        // The host view is read again here, after the async work, so a view
                        // changed in the meantime is the one updated.
                        if (hostView != null && data != null) {
                            prefetchDataService?.updateData(hostView, data)
                        }
                        handleResponse(filtered)
                    }, { error: Throwable? ->
                        runLatchTask()
                        // An error in filtering or resolving runs the latch task and fails the
                        // call.
                        failFromError(error)
                    })
                disposables.a(disposable)
            }
        }

    }

}
