/*
 * Handles a bridge call that asks to prerender a schema, and proceeds only when the card
 * registered for the call's bizKey has prerendering enabled in its device config. It fills in
 * defaults for expiry and strategy, then hands everything to Annie.prerender. The call is finished
 * later by one of the two PrerenderReporter callbacks. A null schema, or prerendering that is not
 * enabled, finishes the call with Failed straight away.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.bridge.method.abs.AbsPrerenderMethod
import com.bytedance.android.annie.bridge.method.abs.PrerenderParamModel
import com.bytedance.android.annie.bridge.method.abs.PrerenderResultModel
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.service.prerender.PrerenderReporter
import com.bytedance.ies.web.jsbridge2.CallContext

class PrerenderMethod: AbsPrerenderMethod<PrerenderParamModel, PrerenderResultModel>() {
    override fun invoke(method: PrerenderParamModel, iReturn: CallContext) = handlePrerender(method as PrerenderParamModel, iReturn)
    override fun handlePrerender(params: PrerenderParamModel, context: CallContext) {
        if (params.schema == null) {
            finishWithResult(PrerenderResultModel().apply {
                code = PrerenderResultModel.Code.Failed
                msg = "schema is null"
            })
            return
        }
        // A missing card, a missing deviceConfig or a null flag all count as disabled and fall
        // through to "not enable" below.
        if(AnnieRuntime.cards[context.bizKey]?.deviceConfig?.prerenderEnabled == true) {
            // The parameter wins, then the card's prerenderLimit, then 10; for example, no
            // parameter and no limit gives 10.
            val expiredTime = params.expiredTime ?: (AnnieRuntime.cards[context.bizKey]?.deviceConfig?.prerenderLimit ?: 10)
            val strategy = params.strategy ?: PrerenderParamModel.Strategy.Onidle
            // The schema was checked for null above; nothing is finished here, so the call gets
            // its answer only when Annie invokes one of the reporter's callbacks.
            Annie.prerender(context.context, params.schema!!, context.bizKey, expiredTime, strategy, object: PrerenderReporter {
                override fun reportEvent(schema: String) {
                    finishWithResult(PrerenderResultModel().apply {
                        code = PrerenderResultModel.Code.Success
                        msg = "Success!!!"
                    })
                }

                override fun reportEventWithKey(schema: String, reason: String) {
                    finishWithResult(PrerenderResultModel().apply {
                        code = PrerenderResultModel.Code.Failed
                        // The reason is joined to "with schema:" without a space.
                        msg = "${reason}with schema: $schema"
                    })
                }
            })
            return
        }
        finishWithResult(PrerenderResultModel().apply {
            code = PrerenderResultModel.Code.Failed
            msg = "not enable"
        })
    }
}
