/*
 * A normal Flutter page container. On creation it makes the status bar transparent with dark icons
 * and may drop the enter transition. It also registers as a route history listener, so the
 * slide-back frame around its content is enabled only when this page or a guard route is on top. A
 * result reaches the caller through FlutterRouter at most once, either from finishPage or from
 * onDestroy when finishing. Every method first asks PatchProxy and returns early when it reports
 * the call as supported.
 */
package com.quatetix.xiaohe.app_doctor.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.quatetix.xiaohe.app_doctor.layout.SlideBackHelper
import com.quatetix.xiaohe.app_doctor.pushinapp.lifecycle.ActivityStateSaver
import com.quatetix.xiaohe.app_doctor.router.FlutterRouter
import com.bytedance.android.gaia.activity.slideback.SlideBackFrame
import com.bytedance.flutter.vessel.route.RouteAppPlugin
import com.bytedance.flutter.vessel.route.RouteDestroyConfig
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

class FlutterNormalActivity : BaseFlutterActivity(), RouteAppPlugin.IRouteHistoryListener {

    /**
     * Assigned in onCreateContentView; while it is null, onRouteHistoryChanged does nothing.
     */
    private var slideBackView: SlideBackFrame? = null

    /**
     * Set by deliverFlutterResult so FlutterRouter gets one result even when both finishPage and
     * onDestroy run.
     */
    private var resultDelivered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                3875
            ).isSupported
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        window.navigationBarColor = Color.WHITE
        applyWindowFlags(window)
        // Only the exact string "0" under _animated drops the enter transition. For example, a
        // Boolean false or an Int 0 leaves the animation on, as does a params value that is not a
        // map.
        val params = mParams
        if (params is Map<*, *>) {
            if ("0" == params["_animated"]) {
                window.enterTransition = null
            }
        }
        // The same registry lookup in onDestroy removes this listener again; without it the plugin
        // would keep this destroyed activity as a listener.
        val routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry)
        routeAppPlugin.addRouteHistoryListener(this)

        // The provider is set on RouteAppPlugin itself, not on one instance, so each new page
        // replaces it. Every unique id it receives is answered through getDestroyConfig.
        RouteAppPlugin.setDestroyConfigProvider { uniqueId: String ->
            getDestroyConfig(
                uniqueId
            )
        }
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3874).isSupported) return
        // ActivityStateSaver receives the activity on every stop, before super.onStop runs.
        ActivityStateSaver.saveInstanceState(this)
        super.onStop()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3878).isSupported) {
            return
        }
        // Only a finishing activity reports here; a destroy for recreation sends nothing. If
        // finishPage already delivered, the flag makes this a no-op. Otherwise FlutterRouter
        // receives null, because the page closed without finishPage data.
        if (isFinishing) deliverFlutterResult(null)
        val routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(
            mPluginRegistry
        )
        routeAppPlugin.removeRouteHistoryListener(this)
        super.onDestroy()
    }

    override fun onCreateContentView(rootView: View?): View? {
        val proxyResult: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(rootView), this, changeQuickRedirect, false, 3881)
        if (proxyResult.isSupported) {
            return proxyResult.result as View
        }
        // The superclass view gets a transparent background and is then wrapped by
        // SlideBackHelper. The wrapper, not the original view, becomes the content, and it is kept
        // for later slideable updates.
        val rootView1 = super.onCreateContentView(rootView)
        rootView1.setBackgroundColor(Color.TRANSPARENT)
        slideBackView = SlideBackHelper.createSlideBackView(this, rootView1)
        return slideBackView!! as View
    }

    override fun onRouteHistoryChanged(history: List<RouteAppPlugin.Route>?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(history),
                this,
                changeQuickRedirect,
                false,
                3880
            ).isSupported
        ) {
            return
        }
        // The first history element is taken as the top route. A name equal to mUniqueRouteName,
        // or a guard flag of true, makes the page slideable. Any other non-guard route turns
        // sliding off. An empty or null history gives a null name and a false guard flag.
        slideBackView?.let {
            val topRouteName = history?.firstOrNull()?.name
            val topRouteIsGuard: Boolean = history?.firstOrNull()?.isGuard == true
            // 顶部路由为本容器页面或为 guard 路由时允许侧滑返回
            val slideable = topRouteName == mUniqueRouteName || topRouteIsGuard
            it.setSlideable(slideable)
        }
    }

    override fun finishPage(data: Map<String, Any>?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(data),
                this,
                changeQuickRedirect,
                false,
                3877
            ).isSupported
        ) {
            return
        }
        // The result is sent before the page closes, so the later onDestroy finds resultDelivered
        // set and sends nothing more.
        deliverFlutterResult(data)
        // Only a Boolean true skips the animation. Any other value, including the string "true",
        // takes the finishAfterTransition path.
        if (data?.get("disable_pop_animation") as? Boolean == true) {
            // Clearing returnTransition and passing 0, 0 right after finish removes both the
            // window return transition and the default close animation.
            window.returnTransition = null
            this.finish()
            this.overridePendingTransition(0, 0)
        } else {
            this.finishAfterTransition()
        }
    }

    private fun deliverFlutterResult(data: Map<String, Any>?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(data),
                this,
                changeQuickRedirect,
                false,
                3879
            ).isSupported
        ) {
            return
        }
        // Once true, the flag stays true for the activity's life. A second finishPage still closes
        // the page but sends no second result.
        if (resultDelivered) return
        FlutterRouter.handleFlutterResult(this, data)
        resultDelivered = true
    }

    /**
     * 状态栏透明，内容布局延伸到状态栏区域。
     */
    private fun applyWindowFlags(window: Window) {
        if (PatchProxy.proxy(
                arrayOf<Any>(window),
                this,
                changeQuickRedirect,
                false,
                3882
            ).isSupported
        ) {
            return
        }
        // statusBarColor only takes effect when translucent status is cleared and system bar
        // backgrounds are drawn, so both flags are set first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // OR-ing keeps the existing visibility bits. LAYOUT_FULLSCREEN lets content draw under the
        // status bar, and LAYOUT_STABLE keeps insets steady when bars change.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        // Passing false sets the light-status-bar flag, so the icons turn dark over the
        // transparent bar.
        setLightStatusBar(window, false)
    }

    private fun setLightStatusBar(window: Window, lightIcons: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    window,
                    (if (lightIcons) 1 else 0).toByte()
                ),
                this,
                changeQuickRedirect,
                false,
                3876
            ).isSupported
        ) {
            return
        }
        // Only the LIGHT_STATUS_BAR bit changes. With lightIcons true the bit is cleared, giving
        // light icons. With false it is set, giving dark icons, and all other bits pass through
        // unchanged.
        val oldVis = window.decorView.systemUiVisibility
        val newVis = if (lightIcons) {
            oldVis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            oldVis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = newVis
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? =
            null

        /**
         * The provider registered in onCreate calls this with a unique id. The body ignores the id
         * and returns RouteDestroyConfig(-1) unless PatchProxy supplies a result.
         */
        private fun getDestroyConfig(uniqueId: String): RouteDestroyConfig {
            val proxyResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any>(uniqueId),
                null,
                changeQuickRedirect,
                true,
                3883
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as RouteDestroyConfig
            }
            return RouteDestroyConfig(-1)
        }
    }
}
