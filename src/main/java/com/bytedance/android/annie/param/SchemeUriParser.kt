/*
 * Builds a CardParamVo from a card scheme URI, or from a plain URL wrapped into such a URI. The
 * hybrid type is resolved from the URI and packed with the inner url query value into
 * HybridSchemeData. That data is then bound to a fresh CardParamVo, and full-screen and card page
 * type are applied last.
 */
package com.bytedance.android.annie.param

import android.net.Uri
import android.os.Bundle
import com.bytedance.android.annie.scheme.convert.HybridSchemeData
import com.bytedance.android.annie.scheme.convert.HybridTypeNew
import com.bytedance.android.annie.scheme.helper.HybridParamApplier
import com.bytedance.android.annie.scheme.vo.refactor.CardParamVo
import com.bytedance.android.annie.scheme.vo.refactor.PageType

object SchemeUriParser {

    @JvmStatic
    fun parseCardScheme(uri: Uri, bundle: Bundle? = null): CardParamVo {
        val hybridType = resolveHybridType(uri)
        // Null when the query has no url parameter; it is passed on as is.
        val url = uri.getQueryParameter("url")
        
        val convertResult = HybridSchemeData(url, uri, bundle, hybridType, null)
        
        val cardParamVo = CardParamVo()
        cardParamVo.bindContext(convertResult)
        
        // Set after the scheme data is bound, so every parsed card is given is_fullScreen true and
        // page_type CARD.
        HybridParamApplier.applyParam(cardParamVo, "is_fullScreen", true)
        HybridParamApplier.applyParam(cardParamVo, "page_type", PageType.CARD)
        
        return cardParamVo
    }

    private fun resolveHybridType(uri: Uri): HybridTypeNew {
        val typeParam = uri.getQueryParameter("hybrid_type")
        // When hybrid_type is present it decides: only the exact "lynx" gives Lynx, and any other
        // value, even "Lynx", gives H5. Without it, only the host webcast_lynxview gives Lynx.
        return when {
            typeParam != null -> {
                when {
                    "lynx" == typeParam -> HybridTypeNew.Lynx
                    else -> HybridTypeNew.H5
                }
            }
            "webcast_lynxview" == uri.host -> HybridTypeNew.Lynx
            else -> HybridTypeNew.H5
        }
    }
    
    @JvmStatic
    fun parseUrlAsCard(url: String): CardParamVo {
        // The URL is percent-encoded so its own ? and & stay inside the url value instead of
        // splitting the outer query; hybrid_type=h5 then resolves to H5.
        val uri = Uri.parse("sslocal://webcast_webview?type=card&hybrid_type=h5&url=${Uri.encode(url)}")
        return parseCardScheme(uri)
    }
}
