/*
 * Undoes a subscription made by SubscribeEventMethod. The event name is checked, the matching
 * AppEvent is marked inactive, and the host listener tied to that event is removed. The
 * ContainerEvent for this container is then removed from EventManager. App status listeners are
 * unregistered by eventSource and activity, and resource update, headset and memory warning
 * listeners by container id, just as they were registered. The class is open, so it can be
 * subclassed.
 */
package com.bytedance.ies.xbridge.event.method

import android.content.Context
import android.webkit.WebView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.host.WebHost
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.host.HostService
import com.bytedance.ies.xbridge.base.runtime.depend.HostDependProvider
import com.bytedance.ies.xbridge.utils.ActivityHelper
import com.bytedance.ies.xbridge.utils.ResultFactory
import com.bytedance.ies.xbridge.event.AppEvent
import com.bytedance.ies.xbridge.event.AppEventFinder
import com.bytedance.ies.xbridge.event.ContainerEvent
import com.bytedance.ies.xbridge.event.EventManager
import com.bytedance.ies.xbridge.event.keyboard.KeyboardHeightHelper
import com.bytedance.ies.xbridge.event.subscription.UnsubscribeEventMethod as BaseUnsubscribeEventMethod
import com.bytedance.ies.xbridge.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod

/**
 * 事件订阅 取消订阅模版类
 */
open class UnsubscribeEventMethod : BaseUnsubscribeEventMethod(), StatefulMethod {

  private val hostService: HostService?
    get() {
      val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 34253);
      if (patchProxyResult.isSupported) {
        return patchProxyResult.result as HostService?;
      }
      return getService(HostService::class.java);
    }

  private val containerId: String
    get() {
      val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 34250);
      if (patchProxyResult.isSupported) {
        return patchProxyResult.result as String;
      }
      return hostService?.containerId ?: "";
    }

  private val context: Context?
    get() {
      val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 34251);
      if (patchProxyResult.isSupported) {
        return patchProxyResult.result as Context?;
      }
      return getService(Context::class.java);
    }

  override fun unsubscribe(params: UnsubscribeEventParams, block: CompletionBlock<UnsubscribeEventResult>, type: XBridgePlatformType) {
    if (PatchProxy.proxy(arrayOf(params, block, type), this, patchRedirect, false, 34252).isSupported) {
      return;
    }
    // Catching NullPointerException means a name that arrives as null also fails with -3 instead
    // of throwing out of the bridge call.
    try {
      if (params.eventName.isEmpty()) {
        block.onFailure(-3)
        return;
      }
    } catch (e: NullPointerException) {
      block.onFailure(-3)
      return;
    }
    val eventName = params.eventName;
    val containerId = containerId;
    // The removal key is stamped with the current time, not with any timestamp from the caller.
    val now = System.currentTimeMillis();
    val methodInfo: XBridgeMethod.Callback? = getService(XBridgeMethod.Callback::class.java);
    // The web view is looked up only when the container id is empty; otherwise the removal key
    // carries a null web view.
    var webView: WebView? = null
    if (containerId.isEmpty()) {
      val webHost: WebHost? = getService(WebHost::class.java)
      webView = webHost?.webView
    }
    val appEvent: AppEvent? = AppEventFinder.findEvent(eventName);
    // Deactivation happens for any event AppEventFinder knows, before the name-specific teardown
    // and whether or not a host listener was installed.
    appEvent?.unActive();
    if (eventName == AppEvent.KeyboardStatusChange.eventName) {
      val context = context;
      val activity = ActivityHelper.getActivity(context);
      // The keyboard listener is removed through KeyboardHeightHelper by activity, not through the
      // observer field that SubscribeEventMethod keeps.
      KeyboardHeightHelper.removeHeightListener(activity);
    } else if (eventName == AppEvent.AppStatusChange.eventName) {
      val context = context;
      val activity = ActivityHelper.getActivity(context);
      val hostDependProvider = HostDependProvider.get();
      // With no HostDependProvider the host teardown is skipped, but the EventManager removal and
      // the success reply still happen.
      if (hostDependProvider != null){
        val appStatusDepend = hostDependProvider.getAppStatusDepend();
        appStatusDepend?.unregisterAppStatusListener(eventSource, activity);
      }
    } else if (eventName == AppEvent.GeckoResourceUpdated.eventName) {
      val hostDependProvider = HostDependProvider.get();
      if (hostDependProvider != null){
        val depend = hostDependProvider.getOpenDepend()
        depend?.unRegisterGeckoUpdateListener(containerId)
      }
    } else if (eventName == AppEvent.OnHeadSetPlug.eventName) {
      val hostDependProvider = HostDependProvider.get();
      if (hostDependProvider != null){
        val depend = hostDependProvider.getHeadSetDepend()
        depend?.unRegisterHeadSetListener(containerId)
      }
    } else if (eventName == AppEvent.MemoryWarning.eventName) {
      val hostDependProvider = HostDependProvider.get();
      if (hostDependProvider != null){
        val depend = hostDependProvider.getMemoryWarningDepend()
        depend?.unRegisterMemoryWaringListener(containerId)
      }
    }
    // The key passes this container id, the current time, the XBridgeMethod callback and the
    // optional web view to EventManager.unsubscribe.
    EventManager.unsubscribe(ContainerEvent(containerId, now, methodInfo, webView), eventName)

    block.onSuccess(
            ResultFactory.create(UnsubscribeEventResult::class)
    );
  }

  companion object {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null;
  }
}
