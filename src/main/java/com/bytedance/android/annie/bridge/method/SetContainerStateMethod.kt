/*
 * Applies page-level UI, interaction and popup settings from a bridge call to a hosting
 * HybridFragment, then reports a single result. The constructors take either a fragment directly
 * or look one up in a ContextRegistry. invoke hands off to applyParams, which handles pageUI, then
 * commonInteraction, then popupInteraction in that order. A scene check can fail with Failed and
 * return at the pageUI or popupInteraction step. Settings applied by earlier steps are not undone
 * when a later check fails. If no check fails, exactly one Success result is sent, even when every
 * section is null.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.api.container.HybridDialogFragment
import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.android.annie.bridge.SetContainerMethod
import com.bytedance.android.annie.bridge.SetContainerParams
import com.bytedance.android.annie.bridge.SetContainerResultModel
import com.bytedance.android.annie.card.HybridCardHost
import com.bytedance.android.annie.container.dialog.BaseDialogFragment
import com.bytedance.android.annie.container.fragment.ContainerFragment
import com.bytedance.android.annie.container.fragment.StatusBarThemeHelper
import com.bytedance.android.annie.util.SystemBarUtils
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.BridgeContext

class SetContainerStateMethod : SetContainerMethod<SetContainerParams, SetContainerResultModel> {

    private var container: HybridFragment? = null
    
    /**
     * Uses the given fragment as the target of every setting.
     */
    constructor(fragment: HybridFragment) : super() {
        container = fragment
    }
    
    constructor(providerFactory: ContextRegistry) : super() {
        // container is still null here, so a registry without a HybridFragment leaves it null for
        // the next line.
        container = providerFactory.getInstance(HybridFragment::class.java) ?: container
        // Falls back to a new ContainerFragment, so container is non-null after this constructor.
        container = container ?: ContainerFragment()
    }

    override fun invoke(params: SetContainerParams, context: BridgeContext) {
        applyParams(params, context)
    }

    /**
     * Each pageUI, commonInteraction and popupInteraction field is applied only when present, so
     * callers can send any subset of settings.
     */
    fun applyParams(params: SetContainerParams, context: BridgeContext) {
        val pageUI = params.pageUI
        if (pageUI != null) {
            // pageUI needs a fullscreen host, so a dialog parent fails the call before any pageUI,
            // commonInteraction or popupInteraction setting is applied.
            if (container?.parentFragment is BaseDialogFragment) {
                val setContainerResultModel = SetContainerResultModel()
                setContainerResultModel.setCode(SetContainerResultModel.Code.Failed)
                setContainerResultModel.setMsg("must use pageUI under fullscreen scene")
                finishWithResult(setContainerResultModel)
                return
            }
            //设置title
            pageUI.title?.let { container?.setTitle(it) }
            //设置titleColor
            pageUI.titleColor?.let { (container as? HybridCardHost)?.setTitleColor(it) }
            //设置navBarColor
            pageUI.navBarColor?.let { (container as? HybridCardHost)?.setNavBarColor(it) }
            //设置statusBarBgColor
            pageUI.statusBarBgColor?.let { StatusBarThemeHelper.setStatusBarColor(container?.activity, it) }
            //设置statusFontMode
            pageUI.statusFontMode?.let { container?.setTheme(it) }
            //设置statusBarHidden
            val statusBarHiddenNumber = pageUI.statusBarHidden
            // Only numeric values count; a Boolean or String here is ignored. toInt truncates, so
            // 1.9 hides the bar and 2 does nothing.
            if (statusBarHiddenNumber is Number) {
                when(statusBarHiddenNumber?.toInt()) {
                    1 -> {
                        SystemBarUtils.hideStatusBar(container?.activity)
                        StatusBarThemeHelper.applyStatusBarTheme(container?.activity, "")
                    }
                    0 -> {
                        SystemBarUtils.showStatusBar(container?.activity)
                    }
                }
            }
            //设置bottomNavigationBarHidden
            pageUI.bottomNavigationBarHidden?.let {
                // 1 turns on immersive mode, 0 restores system UI visibility, and any other value
                // leaves it unchanged.
                when(it) {
                    1 -> SystemBarUtils.setImmersiveMode(container?.activity)
                    0 -> SystemBarUtils.resetSystemUiVisibility(container?.activity)
                }
            }
        }

        val commonInteraction = params.commonInteraction
        if (commonInteraction != null) {
            //设置disableNativeClose
            val enableSwipeBoolean = commonInteraction.disableNativeClose
            // The flag accepts a Boolean or a Number and inverts it into "swipe enabled". For
            // example, true or 1 disables swipe, while false, 0 or 2 enables it.
            if (enableSwipeBoolean is Boolean) {
                container?.onSwipeChanged(enableSwipeBoolean != true)
            }
            if (enableSwipeBoolean is Number) {
                container?.onSwipeChanged(enableSwipeBoolean.toInt() != 1)
            }
            val enableBackBoolean = commonInteraction.disableBackPress
            // Unlike disableNativeClose, only a Number is honoured here. 1 makes the container not
            // closeable and any other number makes it closeable.
            if (enableBackBoolean is Number) {
                container?.setCloseable(enableBackBoolean.toInt() != 1)
            }
        }

        val popupInteraction = params.popupInteraction
        if (popupInteraction != null) {
            // This check runs after pageUI and commonInteraction are already applied, so a Failed
            // result here does not revert them.
            if (container?.parentFragment !is BaseDialogFragment) {
                val setContainerResultModel = SetContainerResultModel()
                setContainerResultModel.setCode(SetContainerResultModel.Code.Failed)
                setContainerResultModel.setMsg("must use popupInteraction under dialog scene")
                finishWithResult(setContainerResultModel)
                return
            }
            //设置disableMaskClickClose
            val closeMaskBoolean = popupInteraction.disableMaskClickClose
            // 1 passes false to onVisibilityChanged and other numbers pass true. A dialog parent
            // that is not a HybridDialogFragment skips this silently.
            if (closeMaskBoolean is Number) {
                (container?.parentFragment as? HybridDialogFragment)?.onVisibilityChanged(closeMaskBoolean.toInt() != 1)
            }
            //设置enablePullDownClose
            val closeDragBoolean = popupInteraction.enablePullDownClose
            // This flag is not inverted: 1 passes true and any other number passes false.
            if (closeDragBoolean is Number) {
                (container?.parentFragment as? HybridDialogFragment)?.onBackPressedChanged(closeDragBoolean.toInt() == 1)
            }
        }
        // Reached only when neither scene check failed.
        val setContainerResultModel = SetContainerResultModel()
        setContainerResultModel.setCode(SetContainerResultModel.Code.Success)
        finishWithResult(setContainerResultModel)
    }
}
