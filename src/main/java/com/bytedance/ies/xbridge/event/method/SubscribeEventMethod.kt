/*
 * Registers the calling container for a named event. The matching AppEvent is marked active, and
 * for the keyboard, app status, resource update, headset and memory warning events a host-side
 * listener is installed. Every valid request, including other event names, is then recorded in
 * EventManager as a ContainerEvent that carries the container's callback and web view. The
 * keyboard observer is kept in a field, so a later keyboard subscription or release() can detach
 * its layout listener; release() also drops this container's entries from EventManager. Context,
 * host service and container id are fetched from the services on each access rather than cached.
 */
package com.bytedance.ies.xbridge.event.method

import android.content.Context
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.host.WebHost
import com.bytedance.ies.xbridge.IDLXBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.host.HostService
import com.bytedance.ies.xbridge.event.method.AppStatusListener
import com.bytedance.ies.xbridge.base.runtime.depend.HostDependProvider
import com.bytedance.ies.xbridge.base.runtime.depend.IHostHeadSetDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostMemoryWaringDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostOpenDepend
import com.bytedance.ies.xbridge.utils.ActivityHelper
import com.bytedance.ies.xbridge.utils.ResultFactory
import com.bytedance.ies.xbridge.event.AppEvent
import com.bytedance.ies.xbridge.event.AppEventFinder
import com.bytedance.ies.xbridge.event.ContainerEvent
import com.bytedance.ies.xbridge.event.Event
import com.bytedance.ies.xbridge.event.EventManager
import com.bytedance.ies.xbridge.event.keyboard.KeyboardHeightHelper
import com.bytedance.ies.xbridge.event.keyboard.KeyboardObserver
import com.bytedance.ies.xbridge.event.subscription.SubscribeEventMethod as BaseSubscribeEventMethod
import com.bytedance.ies.xbridge.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod

/**
 * 事件订阅 容器订阅事件模版类
 */
class SubscribeEventMethod : BaseSubscribeEventMethod(), StatefulMethod {
  /**
   * Observer from the latest keyboard subscription; before each new one its layout listener is
   * removed, and release() removes it again.
   */
  private var eventManager: KeyboardObserver? = null;

  private val context: Context?
    get() {
      val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 34247);
      if (patchProxyResult.isSupported) {
        return patchProxyResult.result as Context?;
      }
      return getService(Context::class.java);
    }

  private val hostService: HostService?
    get() {
      val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 34248);
      if (patchProxyResult.isSupported) {
        return patchProxyResult.result as HostService?;
      }
      return getService(HostService::class.java);
    }

  /**
   * With no HostService the id is empty, and that empty id is then used for registration and for
   * removal in release().
   */
  private val containerId: String
    get() {
      val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 34245);
      if (patchProxyResult.isSupported) {
        return patchProxyResult.result as String;
      }
      return hostService?.containerId ?: "";
    }

  override fun subscribe(params: SubscribeEventParams, block: CompletionBlock<SubscribeEventResult>, type: XBridgePlatformType) {
    if (PatchProxy.proxy(arrayOf(params, block, type), this, patchRedirect, false, 34246).isSupported) {
      return;
    }
    val containerId = containerId;
    val eventName = params.eventName;
    val callback: IDLXBridgeMethod.EventCallback? = getService(IDLXBridgeMethod.EventCallback::class.java);
    val webHostService = getService(WebHost::class.java);
    val webView: WebView? = webHostService?.webView;
    //激活事件
    val appEvent: AppEvent? = AppEventFinder.findEvent(eventName);
    appEvent?.active();

    if (eventName.isEmpty()) {
      block.onFailure(-3);
      return;
    }

    // The timestamp comes from the caller and is stored on the subscription; a non-numeric value
    // fails with -3.
    var timeStamp = 0L;
    val timeParam = params.timestamp;
    if (timeParam is Number) {
      timeStamp = convertToDouble(timeParam).toLong();
    } else if (timeParam is Int) {
      timeStamp = timeParam.toLong();
    } else {
      block.onFailure(-3);
      return;
    }
    if (eventName == AppEvent.KeyboardStatusChange.eventName) {
      val context = context;
      val activity = ActivityHelper.getActivity(context);
      // Looks for a dialog fragment tagged "BulletPopUp" in the host activity, so keyboard height
      // can be measured in the popup's window.
      val bulletPopupFragment =
              (activity as? FragmentActivity)
                      ?.supportFragmentManager
                      ?.findFragmentByTag("BulletPopUp") as? DialogFragment;
      val keyboardEvent = AppEventFinder.findEvent(eventName);
      // The height listener is installed only when AppEventFinder knows the keyboard event and
      // reports it as active.
      if (keyboardEvent != null && keyboardEvent.isActive) {
        // Prefers the popup dialog's window and falls back to the activity window; if neither
        // exists, a null window is passed.
        val window = bulletPopupFragment?.dialog?.window ?: activity?.window;
        // Detaching the previous observer first keeps repeated subscriptions from stacking layout
        // listeners on the window.
        eventManager?.removeLayoutListener();
        eventManager = KeyboardHeightHelper.addHeightListener(context, window, object : KeyboardHeightHelper.HeightChangeListener {
          override fun onHeightChanged(height: Int) {
            if (PatchProxy.proxy(arrayOf(height), this, patchRedirect, false, 34239).isSupported) {
              return;
            }
            // Each height change dispatches a new event stamped with the current time rather than
            // the subscription timestamp.
            var event: Event = Event(AppEvent.KeyboardStatusChange.eventName, System.currentTimeMillis(), null);
            // The height goes through dpToPx, and visible is true for any nonzero height, so a
            // height of 0 sends visible false.
            event.params = mapOf(
                    "height" to KeyboardHeightHelper.dpToPx(activity, height.toDouble()),
                    "visible" to (height != 0));
            EventManager.dispatch(event);
          }
        })
      }
    } else if (eventName == AppEvent.AppStatusChange.eventName) {
      val context = context;
      val activity = ActivityHelper.getActivity(context);
      val hostDependProvider = HostDependProvider.get();
      val appStatusDepend = hostDependProvider?.getAppStatusDepend();
      // Registered under the eventSource and activity pair, which is the same pair
      // UnsubscribeEventMethod passes to unregister.
      appStatusDepend?.registerAppStatusListener(eventSource, activity, object : AppStatusListener {

      });
    } else if (eventName == AppEvent.GeckoResourceUpdated.eventName) {
      val appEvent = AppEventFinder.findEvent(eventName)
      if (appEvent?.isActive == true){
        val hostDependProvider = HostDependProvider.get()
        val depend = hostDependProvider?.getOpenDepend()
        // Resource update, headset and memory warning listeners are keyed by container id, only
        // installed while the event is active, and removed by the same id on unsubscribe.
        depend?.registerGeckoUpdateListener(containerId,object : IHostOpenDepend.GeckoUpdateListener {

        })
      }
    } else if (eventName == AppEvent.OnHeadSetPlug.eventName) {
      val appEvent = AppEventFinder.findEvent(eventName)
      if (appEvent?.isActive == true){
        val hostDependProvider = HostDependProvider.get()
        val depend = hostDependProvider?.getHeadSetDepend()
        depend?.registerHeadSetListener(containerId,object : IHostHeadSetDepend.HeadSetListener {})
      }
    }else if (eventName == AppEvent.MemoryWarning.eventName) {
      val appEvent = AppEventFinder.findEvent(eventName)
      if (appEvent?.isActive == true){
        val hostDependProvider = HostDependProvider.get()
        val depend = hostDependProvider?.getMemoryWarningDepend()
        depend?.registerMemoryWaringListener(containerId,object : IHostMemoryWaringDepend.MemoryWarningListener {})
      }
    }

    // The third argument is null here, while unsubscribe passes the XBridgeMethod callback in that
    // position.
    val subscription = ContainerEvent(containerId, timeStamp, null, webView);
    subscription.callback = callback;
    EventManager.subscribe(subscription, eventName);
    block.onSuccess(
            ResultFactory.create(SubscribeEventResult::class)
    );
  }

  /**
   * Runs the base release first, then detaches the keyboard layout listener and removes every
   * EventManager entry for this container id.
   */
  override fun release() {
    if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 34249).isSupported) {
      return;
    }
    super.release();
    eventManager?.removeLayoutListener();
    EventManager.removeContainer(containerId);
  }

  companion object {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null;
  }
}
