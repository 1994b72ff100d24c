/*
 * Builds the hybrid card view or container fragment for a host. createCard picks one of two paths
 * by the uri host. A host containing "webcast_redirect" returns a card with no parsed params at
 * once and asks the short scheme service to resolve the link, reporting failure through the
 * manager callback. Any other uri is parsed into params, PIA is warmed up, and the card is built
 * from those params. Both paths pause and detach the manager callback before building the card.
 */
package com.bytedance.android.annie

import android.content.Context
import android.net.Uri
import com.bytedance.android.annie.api.card.AnnieCard
import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.android.annie.container.fragment.ContainerFragment
import com.bytedance.android.annie.param.AnnieContainerParam
import com.bytedance.android.annie.param.SchemeUriParser
import com.bytedance.android.annie.pia.PiaManager
import com.bytedance.android.annie.service.container.ContainerProvider
import com.bytedance.android.annie.service.log.TaggedLogger
import com.bytedance.android.annie.service.shortscheme.ShortSchemeCallback
import com.bytedance.android.annie.service.shortscheme.ShortSchemeService

internal object CardFactory {

    @JvmStatic
    fun createContainerFragment(bizKey: String): ContainerFragment {
        // Falls back to a plain ContainerFragment when the provider for this bizKey returns null.
        return Annie.getService(ContainerProvider::class.java, bizKey).getFragment() ?: ContainerFragment()
    }

    @JvmStatic
    fun createCard(context: Context, uri: Uri, annieContext: AnnieContainerParam): AnnieCard {
        // A null host yields null here, and the == true check sends it down the normal parsing
        // path.
        if (uri.host?.contains("webcast_redirect") == true) {
            annieContext.managerCallback?.apply {
                onPause()
                onDetach()
            }
            val card = AnnieCardView(context, null, annieContext)
            // With no error_page_theme query, or with "default", showFallback is false and no
            // error page is shown on failure; error_page_theme=dark enables it with theme "dark".
            val errorPageTheme = uri.getQueryParameter("error_page_theme") ?: "default"
            val showFallback = errorPageTheme != "default"
            // Paired with resolve_short_link_end, written in onError; both are skipped when the
            // bundle is null.
            annieContext.bundle?.putLong("resolve_short_link_start", System.currentTimeMillis())
            Annie.getService(ShortSchemeService::class.java, annieContext.getBizKey()).redirect(uri.toString(), object :
                ShortSchemeCallback {

                // Lets the card retry resolving the short link from its error page
                private fun showFallback() {
                    // On failure the card shows an error page whose action runs the same redirect
                    // again.
                    if (showFallback) {
                        card.showErrorPage({
                            Annie.getService(ShortSchemeService::class.java, annieContext.getBizKey()).redirect(uri.toString(), this)
                        }, errorPageTheme)
                    }
                }

                override fun onError(errorCode: Int, errorMsg: String) {
                    annieContext.bundle?.putLong("resolve_short_link_end", System.currentTimeMillis())
                    showFallback()
                    annieContext.sessionTag.logError("AnnieInner",
                        "Scheme redirect failed for uri: $uri with error code: $errorCode and error msg: $errorMsg"
                    )
                    // Redirect failures reach the manager callback with no view and code 300.
                    annieContext.managerCallback?.onViewError(
                        null,
                        300,
                        errorMsg ?: "container redirect fail"
                    )
                }
            })
            return card
        }
        // Parsing happens before the callback is paused, so the parse result is logged even if
        // later steps throw.
        val params = SchemeUriParser.parseCardScheme(uri, annieContext.bundle)
        annieContext.sessionTag.logInfo("AnnieInner", "scheme parsed done: $params")
        annieContext.managerCallback?.onPause()
        annieContext.managerCallback?.onDetach()
        // Warmup runs before the card is constructed, keyed by the origin schema, the url without
        // query, the loader name and the bizKey.
        PiaManager.warmupPia(params.originSchema, params.getNoQueryUrl(), params.loaderName, annieContext.getBizKey())
        return AnnieCardView(context, params, annieContext)
    }
}
