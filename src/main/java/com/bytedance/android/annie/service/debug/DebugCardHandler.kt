/*
 * Callbacks a debug tool implements to act on a card: display it, evaluate script with a result
 * callback, handle or prefetch hybrid params, open a url and receive bridge calls.
 */
package com.bytedance.android.annie.service.debug

import android.content.Context
import android.webkit.ValueCallback
import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.android.annie.scheme.vo.refactor.BaseHybridParamVoNew
import com.bytedance.ies.web.jsbridge2.ac
import org.json.JSONObject

/**
 * The signatures allow a null script, callback, param or url, so implementations must accept them.
 */
interface DebugCardHandler {

    fun showCard(context: Context, annieCard: AnnieCardView)

    fun evaluateScript(script: String?, valueCallback: ValueCallback<String?>?)

    fun handleHybridParam(param: BaseHybridParamVoNew?)

    fun prefetchHybridParam(param: BaseHybridParamVoNew?)

    /**
     * Here json and call are non-null, unlike the nullable script, param and url parameters of the
     * other methods.
     */
    fun handleJsonCall(json: JSONObject, call: ac)

    fun openUrl(url: String?)

    fun handleBridgeCall(call: ac)
}
