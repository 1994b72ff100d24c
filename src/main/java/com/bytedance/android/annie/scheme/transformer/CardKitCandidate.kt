/*
 * Builds web kit params for a card whose kit type is WEB, as one KitCandidate that findKitParams
 * can pick. matches checks the kit type. getKitParams configures a HybridSchemaParam from the
 * CardParamVo and passes it to kitInitParams through calls to a, together with a WebSettings
 * cache-mode callback and the open URL. The same kitInitParams object is returned, so it must be a
 * WebKitInitParams or the build throws.
 */
package com.bytedance.android.annie.scheme.transformer

import android.net.Uri
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView
import com.bytedance.android.annie.resource.ResourceLoaderHelper
import com.bytedance.android.annie.scheme.vo.refactor.CardParamVo
import com.bytedance.android.annie.scheme.vo.refactor.HybridKitType
import com.bytedance.lynx.hybrid.c_2
import com.bytedance.lynx.hybrid.param.HybridSchemaParam
import com.bytedance.lynx.hybrid.webkit.WebKitInitParams
import com.bytedance.lynx.hybrid.webkit.i

internal class CardKitCandidate(
    private val cardParamVoNew: CardParamVo,
    private val kitInitParams: c_2,
    private val containerId: String
) : KitCandidate<c_2> {

    override fun matches(): Boolean {
        return cardParamVoNew.kitType == HybridKitType.WEB
    }

    override fun getKitParams(): c_2 {
        return buildWebKitParams()
    }

    fun buildWebKitParams(): WebKitInitParams {
        // Throws IllegalArgumentException for any other type, so a true matches does not by itself
        // ensure the build succeeds.
        if (kitInitParams !is WebKitInitParams) {
            throw IllegalArgumentException("kitInitParams is not WebKitInitParams, use isValidType() to check type valid, before invoke this method")
        }

        val schemaParams = HybridSchemaParam(com.bytedance.lynx.hybrid.base.HybridKitType.WEB)
        schemaParams.setResourceDynamic(true)
        schemaParams.setResourceCtrlAll(true)
        schemaParams.setDisableOffline(cardParamVoNew.disableOffline)
        schemaParams.setIgnoreCachePolicy(-1)

        kitInitParams.a(object : i {
            override fun a(webSettings: WebSettings, webView: WebView) {
                // Map the card's cache flags to a WebView cache mode
                webSettings.cacheMode = when {
                    // loadNoCache takes precedence over enableAppCache when both are set.
                    cardParamVoNew.loadNoCache -> WebSettings.LOAD_NO_CACHE
                    cardParamVoNew.enableAppCache -> WebSettings.LOAD_CACHE_ELSE_NETWORK
                    else -> WebSettings.LOAD_DEFAULT
                }
            }
        })

        kitInitParams.a(cardParamVoNew.openUrl?.let { Uri.parse(it) })
        // A null card url becomes an empty string.
        schemaParams.setUrl(cardParamVoNew.url ?: "")

        //Forest适配
        schemaParams.setUseForest(false)
        // The CDN is disabled when any of these holds: API level below 21 (Lollipop),
        // webForestMode equal to 1, or Forest resolution enabled.
        schemaParams.setDisableCDN(
            Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ||
                    cardParamVoNew.webForestMode == 1 ||
                    ResourceLoaderHelper.isForestResolutionEnabled()
        )
        // Falls back to the container id when no session id is given
        val sessionIdStr = cardParamVoNew.forestSessionId?.ifBlank { containerId } ?: containerId
        // Example: a forestSessionId of "  " or null ends up as containerId, while "abc" stays
        // "abc".
        schemaParams.setSessionId(sessionIdStr)
        schemaParams.setLockResource(ResourceLoaderHelper.isForestSessionEnabled(cardParamVoNew.lockResource))
        // Any engine value other than "downloader", including null, sets net worker 1.
        if (cardParamVoNew.forestDownloadEngine != "downloader") {
            schemaParams.setNetWorker(1)
        }
        // The schema params are passed only after all setters have run.
        kitInitParams.a(schemaParams)

        return kitInitParams
    }

    companion object
}
