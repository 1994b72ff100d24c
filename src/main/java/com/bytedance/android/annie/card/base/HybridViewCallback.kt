/*
 * Lifecycle, page, data and bridge callbacks for a hybrid container view. Most methods have empty
 * defaults, so an implementer overrides only what it needs. The URL, icon, data-ready,
 * data-updated, JS event and bridge call methods have no default and must be implemented. The last
 * two methods match HybridPerformListener's signatures, so a view callback can also receive
 * resource request and timing reports.
 */
package com.bytedance.android.annie.card.base

import android.graphics.Bitmap
import android.view.View
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.api.resource.AnnieResType
import com.bytedance.android.annie.card.web.resource.ResourceInfo
import com.bytedance.ies.web.jsbridge2.ac
import org.json.JSONObject

/**
 * Hybrid 容器（hybridView）各阶段的回调接口。
 */
interface HybridViewCallback {

    fun onCreate() {}

    fun onResume() {}

    fun onPause() {}

    fun onStart() {}

    fun onStop() {}

    fun onShow() {}

    fun onUrlUpdated(hybridView: View?, currentUrl: String?)

    /**
     * byWebView is passed through as given; AnnieWebComponent passes its offline flag for the page
     * here.
     */
    fun onIconUpdated(hybridView: View?, url: String?, icon: Bitmap?, byWebView: Boolean)

    fun onDestroy() {}

    fun onRefresh() {}

    fun onReset() {}

    fun onDataReady(hybridView: View?, key: String?, dataJson: String?)

    fun onDataUpdated(hybridView: View?, key: String?, changedDataJson: String?)

    /**
     * @param hybridView 当前容器视图
     * @param stateKeys  状态 key 集合
     */
    fun onStateKeysReady(hybridView: View, stateKeys: Set<String>) {}

    fun onHybridViewReady(hybridView: View) {}

    fun onJsEvent(data: JSONObject, call: ac)

    fun onBridgeCall(call: ac)

    fun onVisibilityChanged(hybridView: View?, visible: Boolean) {}

    fun onActiveChanged(isActive: Boolean) {}

    fun onResourceInfoReady(hybridView: View?, resourceInfo: ResourceInfo) {}

    fun onResourcePerformed(url: String, resType: AnnieResType, type: IHybridComponent.HybridType, performInfo: Map<String, Long>) {}

    fun onResourceRequested(url: String, resType: AnnieResType, type: IHybridComponent.HybridType, extras: Map<String, Any>?) {}
}
