/*
 * Builds the small debug entry view shown over an AnnieCardView: createView takes the view from
 * BaseCardView, then wires a tap that opens the debug card for that same card at the top-right and
 * a long press that turns on an optional dev tool found by class name. createLayoutParams pins the
 * entry to the top-right corner. Each method first calls PatchProxy.proxy with its own id and the
 * changeQuickRedirect field; when the result reports isSupported, that result is returned and the
 * normal body is skipped.
 */
package com.bytedance.android.annie.debug.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.android.annie.debug.DebugCardManager
import com.bytedance.android.annie.service.debug.DebugTatPosition
import com.bytedance.common.utility.reflect.a_2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DebugEntryCard(context: Context, annieCard: AnnieCardView) :
  BaseCardView(context, annieCard) {

  /**
   * Listeners are attached after super.createView() so they sit on the exact view BaseCardView
   * returns; the click listener keeps this card and reads its AnnieCardView only when tapped.
   */
  override fun createView(): View {
    val patchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false,
      7519)
    if (patchProxyResult.isSupported) {
      return patchProxyResult.result as View
    }
    val root = super.createView()
    root.setOnClickListener(DebugEntryClickListener(root, this))
    root.setOnLongClickListener(DevToolLongClickListener(root))
    return root
  }

  override fun createLayoutParams(): FrameLayout.LayoutParams {
    val patchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false,
      7518)
    if (patchProxyResult.isSupported) {
      return patchProxyResult.result as FrameLayout.LayoutParams
    }
    val params = super.createLayoutParams()
    // RIGHT rather than END, so the entry stays in the corner where the debug card opens.
    params.gravity = Gravity.TOP or Gravity.RIGHT
    return params
  }

  class DevToolLongClickListener(
    private val anchor: View
  ) : View.OnLongClickListener {
    companion object {
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Looks up the class by name; when a_2.a with "isEnable" does not yield true, calls a_2.a with
     * "switchDevTool", the anchor's context and true. Any exception is swallowed, including
     * ClassNotFoundException when the class is absent.
     */
    override fun onLongClick(v: View?): Boolean {
      val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(v), this,
        changeQuickRedirect, false, 7517)
      if (patchProxyResult.isSupported) {
        return patchProxyResult.result as Boolean
      }
      try {
        val stark= Class.forName("com.bytedance.ies.stark.framework.a")
        val isEnable = a_2.a(stark, "isEnable", null) as Boolean
        isEnable.let {
          if (it == true) {
            // 已启用 tool
            return@let
          }

          a_2.a(stark, "switchDevTool", arrayOf(Context::class.java, Boolean::class.java), arrayOf(anchor.context, true), null)
        }
      } catch (ex: Exception) {
        // the dev tool is optional and may be absent
      }

      // Returning true consumes the long press, so the same gesture does not also fire the tap
      // that opens the debug card.
      return true
    }
  }

  class DebugEntryClickListener(
    private val anchor: View,
    private val card: DebugEntryCard
  ) : View.OnClickListener {
    companion object {
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(v: View?) {
      val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(v), this,
        changeQuickRedirect, false, 7516)
      if (patchProxyResult.isSupported) {
        return
      }
      DebugCardManager.showAtPosition(
        anchor.context,
        card.getAnnieCard(),
        DebugTatPosition.TOP_RIGHT
      )
    }
  }

  companion object {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }


}
