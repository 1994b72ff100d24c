/*
 * Attaches click actions to a DebugPanel's buttons once bindClickListeners runs. Page-info and
 * container-setting open dialogs on the panel's card, and reload refetches that card without
 * WebView cache. Live debug opens a dialog found by reflection. XDebugger asks an AnnieInitializer
 * for a string and routes it through UriHandler under bizKey.
 */
package com.bytedance.android.annie.debug.controller

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.webkit.WebView
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.debug.service.AnnieInitializer
import com.bytedance.android.annie.debug.service.ServiceLocator
import com.bytedance.android.annie.debug.ui.ContainerSettingDialog
import com.bytedance.android.annie.debug.ui.HybridDebugPage
import com.bytedance.android.annie.debug.util.FragmentUtils
import com.bytedance.android.annie.debug.util.ToastUtils
import com.bytedance.android.annie.debug.util.WebViewUtils
import com.bytedance.android.annie.service.scancode.ScanCodeHost
import com.bytedance.android.annie.service.uri.UriHandler

class DebugPanelController @JvmOverloads constructor(
  private val context: Context,
  private val panel: DebugPanel,
  private val bizKey: String = "host"
) {

  /**
   * Each binder skips a null button, and calling this again replaces the earlier listeners.
   */
  fun bindClickListeners() {
    bindPageInfoButton()
    bindReloadButton()
    bindXDebuggerButton()
    bindLiveDebugButton()
    bindContainerSettingButton()
  }

  private fun bindPageInfoButton() {
    panel.pageInfoButton?.setOnClickListener {
      // hybridComponent is read at click time, so the dialog gets whatever card the panel holds
      // then, possibly null.
      FragmentUtils.showDialog(context, HybridDebugPage().apply {
        setAnnieCard(panel.hybridComponent)
      }, "page-info")
    }
  }

  private fun bindReloadButton() {
    panel.reloadButton?.setOnClickListener {
      panel.hybridComponent?.apply {
        (this.getHybridView() as? WebView)?.let {
          // The cache mode is set before reload so a WebView fetches fresh content; a non-WebView
          // hybrid view only reloads.
          WebViewUtils.applyCacheMode(it)
        }
        reload()
      }
    }
  }

  private fun bindXDebuggerButton() {
    panel.xDebuggerButton?.setOnClickListener(XDebuggerClickListener())
  }

  private fun bindLiveDebugButton() {
    panel.liveDebugButton?.setOnClickListener {
      // runCatching swallows any failure, such as the class being absent or context not being an
      // Activity, so the click then does nothing.
      runCatching {
        val liveDebugDialogClass = Class.forName("com.bytedance.android.livesdk.chatroom.debug.LiveDebugDialog")
        val constructor = liveDebugDialogClass.getConstructor(Activity::class.java)
        val liveDebugDialog = constructor.newInstance(this.context)
        liveDebugDialogClass.getMethod("show").invoke(liveDebugDialog)
      }
    }
  }

  private fun bindContainerSettingButton() {
    panel.containerSettingButton?.setOnClickListener {
      FragmentUtils.showDialog(context, ContainerSettingDialog().apply {
        setAnnieCard(panel.hybridComponent)
      }, "container-setting")
    }
  }

  inner class XDebuggerClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
      val hostService = ServiceLocator.getService(AnnieInitializer::class.java)
      hostService?.initialize(context) {
        runCatching {
          // uri is null when ScanCodeHost can handle the string, and runCatching keeps any
          // exception here from leaving the callback.
          val uri = it.takeIf {
            !Annie.getService(ScanCodeHost::class.java).canHandle(it)
          }
          Annie.getService(UriHandler::class.java, bizKey).handle(context, Uri.parse(uri))
        }
      } ?: ToastUtils.showToast(context, "xdebugger未打开或宿主未接入xdebugger")
    }
  }
}
