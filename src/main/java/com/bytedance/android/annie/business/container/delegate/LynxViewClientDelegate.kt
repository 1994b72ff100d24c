/*
 * Wraps a Lynx view client so that each callback reaches both the base class and the wrapped
 * client with unchanged arguments, normally base first. The only added behaviour is in b(uri),
 * which also tells the manager callback from the URI parameters that visibility changed to false.
 * The image redirect is the one place where the wrapped client is called first and its return
 * value is dropped.
 */
package com.bytedance.android.annie.business.container.delegate

import android.content.Context
import com.bytedance.android.annie.param.AnnieUriParam
import com.zenlafen.tasm.LynxError
import com.zenlafen.tasm.LynxPerfMetric
import com.zenlafen.tasm.LynxViewClient
import com.zenlafen.tasm.behavior.h.a_2
import com.zenlafen.tasm.event.LynxEventDetail
import com.zenlafen.tasm.g
import javax.xml.transform.Transformer

class LynxViewClientDelegate(private val param: AnnieUriParam?,
                             private val lynxViewClient: LynxViewClient): LynxViewClient() {

    /**
     * Taken once at construction. When it is null, the visibility notice in b(uri) is skipped.
     */
    private var kitCallback = param?.managerCallback

    override fun shouldRedirectImageUrl(url: String?): String {
        // The wrapped client's redirect result is discarded, so the caller always gets the base
        // class's answer.
        lynxViewClient.shouldRedirectImageUrl(url)
        return super.shouldRedirectImageUrl(url)
    }

    override fun a(
        context: Context,
        url: String?,
        targetUrl: String?,
        width: Float,
        height: Float,
        type: Transformer?,
        callback: a_2
    ) {
        // Base first, then the wrapped client, with the same context, URLs, sizes and callback
        // object.
        super.a(context, url, targetUrl, width, height, type, callback)
        lynxViewClient.a(context, url, targetUrl, width, height, type, callback)
    }

    override fun a(view: String?, url: String?, code: Int) {
        super.a(view, url, code)
        lynxViewClient.a(view, url, code)
    }

    override fun b(uri: String?) {
        super.b(uri)
        lynxViewClient.b(uri)
        // Sent after both the base and the wrapped client have run, with a null view and false.
        kitCallback?.onVisibilityChanged(null, false)
    }

    override fun a() {
        super.a()
        lynxViewClient.a()
    }

    override fun a(initData: g?) {
        super.a(initData)
        lynxViewClient.a(initData)
    }

    override fun b() {
        super.b()
        lynxViewClient.b()
    }

    override fun c() {
        super.c()
        lynxViewClient.c()
    }

    override fun d() {
        super.d()
        lynxViewClient.d()
    }

    override fun c(path: String?) {
        super.c(path)
        lynxViewClient.c(path)
    }

    override fun e() {
        super.e()
        lynxViewClient.e()
    }

    override fun d(url: String?) {
        super.d(url)
        lynxViewClient.d(url)
    }

    /**
     * Each of the four error overloads forwards the same LynxError object unchanged, null
     * included.
     */
    override fun a(error: LynxError?) {
        super.a(error)
        lynxViewClient.a(error)
    }

    override fun b(error: LynxError?) {
        super.b(error)
        lynxViewClient.b(error)
    }

    override fun c(error: LynxError?) {
        super.c(error)
        lynxViewClient.c(error)
    }

    override fun d(error: LynxError?) {
        super.d(error)
        lynxViewClient.d(error)
    }

    override fun a(perfMetric: LynxPerfMetric?) {
        super.a(perfMetric)
        lynxViewClient.a(perfMetric)
    }

    override fun b(perfMetric: LynxPerfMetric?) {
        super.b(perfMetric)
        lynxViewClient.b(perfMetric)
    }

    /**
     * Forwarding a HashMap argument resolves to the wrapped client's HashMap overload, not the Map
     * overloads below, because its static type is the most specific match.
     */
    override fun a(metrics: HashMap<String, Any>?) {
        super.a(metrics)
        lynxViewClient.a(metrics)
    }

    override fun a(lepusStacks: Set<String>?) {
        super.a(lepusStacks)
        lynxViewClient.a(lepusStacks)
    }

    override fun f() {
        super.f()
        lynxViewClient.f()
    }

    override fun g() {
        super.g()
        lynxViewClient.g()
    }

    /**
     * The three listener overloads pass one and the same listener object to both the base and the
     * wrapped client.
     */
    override fun a(listener: LynxViewClient.a_2?) {
        super.a(listener)
        lynxViewClient.a(listener)
    }

    override fun b(listener: LynxViewClient.a_2?) {
        super.b(listener)
        lynxViewClient.b(listener)
    }

    override fun c(listener: LynxViewClient.a_2?) {
        super.c(listener)
        lynxViewClient.c(listener)
    }

    override fun a(eventData: Map<String, Any>?) {
        super.a(eventData)
        lynxViewClient.a(eventData)
    }

    override fun h() {
        super.h()
        lynxViewClient.h()
    }

    override fun b(eventData: Map<String, Any>?) {
        super.b(eventData)
        lynxViewClient.b(eventData)
    }

    /**
     * The cost map, the type map and the device level are passed on together, in the same order.
     */
    override fun a(costs: Map<String, Any>?, types: Map<String, Long>?, deviceLevel: String?) {
        super.a(costs, types, deviceLevel)
        lynxViewClient.a(costs, types, deviceLevel)
    }

    override fun c(data: Map<String, Any>?) {
        super.c(data)
        lynxViewClient.c(data)
    }

    override fun d(data: Map<String, Any>?) {
        super.d(data)
        lynxViewClient.d(data)
    }

    /**
     * The last pass-through override; like the others, it adds nothing between the base call and
     * the wrapped call.
     */
    override fun a(eventDetail: LynxEventDetail?) {
        super.a(eventDetail)
        lynxViewClient.a(eventDetail)
    }

    /**
     * Declared empty; it holds no constants or helpers.
     */
    companion object
}
