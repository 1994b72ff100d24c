/*
 * Handles a bridge call that asks to preload a main URL and optional sub-resources, and answers
 * through finishWithResult with a code and a message. After checking the URL, it takes one of two
 * paths. If a ContextRegistry was given at construction, it preloads through ForestPreloader and
 * uses a session id as the biz id. Otherwise it uses ResourceLoaderHelper with the call's bizKey.
 * Both paths run the load on the RxJava io scheduler and turn the returned integer into a result
 * on the Android main thread. Each path keeps its subscription in a field so that onTerminate can
 * dispose it.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.bridge.method.abs.AbsPreloadResourceMethod
import com.bytedance.android.annie.bridge.method.abs.PreloadResourceParamModel
import com.bytedance.android.annie.bridge.method.abs.PreloadResourceResultModel
import com.bytedance.android.annie.resource.ResourceLoaderHelper
import com.bytedance.forest.model.PreloadType
import com.bytedance.ies.bullet.core.BulletSessionContext
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.forest.ForestPreloader
import com.bytedance.ies.web.jsbridge2.CallContext
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import org.json.JSONObject

class PreloadResourceMethod : AbsPreloadResourceMethod<PreloadResourceParamModel, PreloadResourceResultModel> {

    /**
     * Subscription of the ResourceLoaderHelper path; disposing it in onTerminate stops a pending
     * result from being delivered.
     */
    private var resourceDisposable: Disposable? = null
    /**
     * Subscription of the ForestPreloader path, disposed alongside resourceDisposable in
     * onTerminate.
     */
    private var jsbDisposable: Disposable? = null

    /**
     * Only the second constructor sets this; when it is non-null, preloadResource takes the Forest
     * path and resolveBizId reads the session from it.
     */
    private var providerFactory: ContextRegistry? = null

    constructor() : super()
    constructor(contextProviderFactory: ContextRegistry) : super() {
        providerFactory = contextProviderFactory
    }

    override fun invoke(method: PreloadResourceParamModel, iReturn: CallContext) = preloadResource(method as PreloadResourceParamModel, iReturn)

    private fun hasProviderFactory(): Boolean {
        return providerFactory != null
    }

    /**
     * Yields an empty string when there is no registry, when the registry holds no
     * BulletSessionContext, or when its sessionId is null.
     */
    private fun resolveBizId(): String {
        providerFactory ?: return ""
        val searchBiz = providerFactory?.getInstance(BulletSessionContext::class.java)

        return searchBiz?.sessionId ?: ""
    }

    private fun preloadWithForest(params: PreloadResourceParamModel, context: CallContext) {
        // The emitted 1 only starts the chain and is ignored; the map runs the blocking preload on
        // an io thread, and its integer result is observed on the main thread.
        jsbDisposable = Observable.just(1).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(object : Function<Int, Int> {
            override fun apply(integer: Int): Int {
                // subRes is reparsed from its toString into a JSONObject; a containerType of
                // exactly "web" picks PreloadType.WEB, and any other value, null included, picks
                // LYNX.
                return ForestPreloader.preload(
                        ForestPreloader.forest, params.mainUrl,
                        params.subRes?.let { JSONObject(it.toString()) }, "jsb",
                        bizId = resolveBizId(),
                        type = if (params.containerType == "web") PreloadType.WEB else PreloadType.LYNX,
                        null)
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(object: Consumer<Int?> {
            override fun accept(integer: Int?) {
                // A return of 0 means success, -1 is reported as forest not init, and every other
                // value is reported as unknown case.
                when (integer) {
                    0 -> finishWithResult(PreloadResourceResultModel().also {
                        it.setCode(PreloadResourceResultModel.Code.Success)
                    })
                    -1 -> finishWithResult(PreloadResourceResultModel().also {
                        it.setCode(PreloadResourceResultModel.Code.Failed)
                        it.setMsg("forest not init")
                    })
                    else -> finishWithResult(PreloadResourceResultModel().also {
                        it.setCode(PreloadResourceResultModel.Code.Failed)
                        it.setMsg("unknown case")
                    })
                }
            }
        }, object : Consumer<Throwable> {
            // Any exception thrown in the chain ends here, including a JSONException from parsing
            // subRes, and its message is passed through as the result message.
            override fun accept(e: Throwable) {
                finishWithResult(PreloadResourceResultModel().also {
                    it.setCode(PreloadResourceResultModel.Code.Failed)
                    it.setMsg(e.message)
                })
            }
        })
    }

    override fun preloadResource(params: PreloadResourceParamModel, context: CallContext) {
        if (params.mainUrl?.startsWith("http") == false) {
            finishWithResult(PreloadResourceResultModel().also {
                it.setCode(PreloadResourceResultModel.Code.InvalidParam)
                it.setMsg("url mast start with http or null")
            })
            return
        }

        // The return keeps a call from starting both loads.
        if (hasProviderFactory()) {
            preloadWithForest(params, context)
            return
        }

        resourceDisposable = Observable.just(1).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(object : Function<Int, Int> {
            override fun apply(integer: Int): Int {
                // This path passes the call's bizKey rather than a session id, and "web" maps to
                // HybridType.H5 here.
                return ResourceLoaderHelper.loadForestResource(
                        params.mainUrl, params.subRes?.let { JSONObject(it.toString()) }, "jsb",
                        bizKey = context.bizKey,
                        type = if (params.containerType == "web") IHybridComponent.HybridType.H5 else IHybridComponent.HybridType.LYNX)
            }
        }).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Consumer<Int?> {
                override fun accept(integer: Int?) {
                    // The codes map as on the Forest path, with one more case: 302 is answered as
                    // InvalidParam.
                    when (integer) {
                        0 -> finishWithResult(PreloadResourceResultModel().also {
                            it.setCode(PreloadResourceResultModel.Code.Success)
                        })
                        -1 -> finishWithResult(PreloadResourceResultModel().also {
                            it.setCode(PreloadResourceResultModel.Code.Failed)
                            it.setMsg("forest not init")
                        })
                        302 -> finishWithResult(PreloadResourceResultModel().also {
                            it.setCode(PreloadResourceResultModel.Code.InvalidParam)
                            it.setMsg("invalid json config")
                        })
                        else -> finishWithResult(PreloadResourceResultModel().also {
                            it.setCode(PreloadResourceResultModel.Code.Failed)
                            it.setMsg("unknown case")
                        })
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    finishWithResult(PreloadResourceResultModel().also {
                        it.setCode(PreloadResourceResultModel.Code.Failed)
                        it.setMsg(e.message)
                    })
                }
            })
    }

    override fun onTerminate() {
        resourceDisposable?.dispose()
        jsbDisposable?.dispose()
    }
}
