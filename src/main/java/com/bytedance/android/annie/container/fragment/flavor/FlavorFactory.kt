/*
 * Builds the views a fragment container shows around its content: a title bar, a loading view and
 * a failure popup. Each static method first asks PatchProxy, and when that reports the call as
 * supported, its result is returned as is and the rest of the method is skipped. Otherwise the
 * loading and failure views come from the DoubleLoadingService found for bizKey. Only when that
 * service yields null does the factory fall back to a built-in class. The title bar choice depends
 * only on FlavorModel.isDouyin.
 */
package com.bytedance.android.annie.container.fragment.flavor

import android.content.Context
import android.view.ViewGroup
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.container.fragment.flavor.loading.DoubleLoadingBaseView
import com.bytedance.android.annie.container.fragment.flavor.loading.DoubleLoadingView
import com.bytedance.android.annie.container.fragment.flavor.titlebar.AwemeTitleBarFlavorView
import com.bytedance.android.annie.container.fragment.flavor.titlebar.TitleBarFlavorView
import com.bytedance.android.annie.container.fragment.flavor.fail.AbstractPopupFlavor
import com.bytedance.android.annie.container.fragment.flavor.fail.FailStyleOneFlavor
import com.bytedance.android.annie.container.fragment.flavor.fail.FailStyleThreeFlavor
import com.bytedance.android.annie.container.fragment.flavor.fail.FailStyleTwoFlavor
import com.bytedance.android.annie.service.flavor.DoubleLoadingService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object FlavorFactory {

    /**
     * Stays null unless set from outside; it is passed to every PatchProxy.proxy call in this
     * object.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun createFlavorView(configModel: FlavorModel, parent: ViewGroup, context: Context): FlavorView {
        val result = PatchProxy.proxy(arrayOf<Any?>(configModel, parent, context), null, changeQuickRedirect, true, 7256)
        if (result.isSupported) {
            return result.result as FlavorView
        }
        // With the default FlavorModel(), isDouyin is true, so AwemeTitleBarFlavorView is
        // returned.
        return if (configModel.isDouyin) AwemeTitleBarFlavorView(context, parent) else TitleBarFlavorView(context, parent)
    }

    @JvmStatic
    fun createLoadingView(configModel: FlavorModel, parent: ViewGroup, context: Context, bizKey: String): DoubleLoadingBaseView {
        val result = PatchProxy.proxy(arrayOf<Any?>(configModel, parent, context, bizKey), null, changeQuickRedirect, true, 7258)
        if (result.isSupported) {
            return result.result as DoubleLoadingBaseView
        }
        val loadingView = Annie.getService(DoubleLoadingService::class.java, bizKey).createView(context, parent)
        // A view from the service wins; DoubleLoadingView is used only when createView returns
        // null.
        return if (loadingView != null) {
            loadingView
        } else {
            DoubleLoadingView(context, parent)
        }
    }

    @JvmStatic
    fun createFailView(parent: ViewGroup, context: Context, params: Map<String, String>, bizKey: String): AbstractPopupFlavor {
        val result = PatchProxy.proxy(arrayOf<Any?>(parent, context, params, bizKey), null, changeQuickRedirect, true, 7257)
        if (result.isSupported) {
            return result.result as AbstractPopupFlavor
        }
        var failView = Annie.getService(DoubleLoadingService::class.java, bizKey).createFailView(context, parent)
        if (failView != null) {
            return failView
        } else {
            // The theme key picks the style: "dark" gives FailStyleOneFlavor, "sjb" gives
            // FailStyleThreeFlavor, and any other value or a missing key gives FailStyleTwoFlavor;
            // the "sjb" style is the only one not handed params.
            when (params["theme"]) {
                "dark" -> {
                    failView = FailStyleOneFlavor(context, parent)
                    (failView as FailStyleOneFlavor).replaceParams(params)
                }
                "sjb" -> failView = FailStyleThreeFlavor(context, parent)
                else -> {
                    failView = FailStyleTwoFlavor(context, parent)
                    (failView as FailStyleTwoFlavor).replaceParams(params)
                }
            }
            return failView
        }
    }
}
