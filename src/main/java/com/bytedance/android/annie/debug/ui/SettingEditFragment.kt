/*
 * Edits a single SettingItem in a dialog fragment. The caller must assign setting before the view
 * is created; onCreateView then shows the setting's key plus a value widget. Boolean values get a
 * TextView that toggles on tap; other values get an EditText hinted with the current value.
 * Pressing save reads whichever widget matches the type, passes the text and valueType to the
 * SettingWriter service, and dismisses the dialog with state loss allowed.
 */
package com.bytedance.android.annie.debug.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.debug.R.layout as Layouts
import com.bytedance.android.annie.debug.R.id as ViewIds
import com.bytedance.android.annie.service.setting.SettingItem
import com.bytedance.android.annie.service.setting.SettingWriter
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class SettingEditFragment : AnnieCardDialogFragment() {

  /**
   * The save listener reads this with !!, so it must stay non-null while the dialog is shown.
   */
  var setting: SettingItem<Any>? = null

  private var cache: HashMap<*, *>? = null

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(inflater, container, savedInstanceState), this,
      changeQuickRedirect, false, 7509)
    if (patchProxyResult.isSupported) {
      return patchProxyResult.result as View?
    }
    val rootView = inflater.inflate(Layouts.fragment_setting_edit, container, false)
    // With no setting, the bare layout is returned: this code sets no key text, attaches no save
    // listener and makes neither value widget visible.
    val cachedSetting = setting ?: return rootView
    val booleanSettingTextView = rootView.findViewById<TextView>(ViewIds.tv_item_value)
    val stringSettingEditText = rootView.findViewById<EditText>(ViewIds.et_item_value)
    val settingKeyTextView = rootView.findViewById<TextView>(ViewIds.tv_item_label)

    settingKeyTextView.text = cachedSetting.key

    val saveBtnView = rootView.findViewById<TextView>(ViewIds.tv_save)
    saveBtnView.setOnClickListener(
      SettingSaveClickListener(
        booleanSettingTextView,
        stringSettingEditText,
        rootView,
        this
      )
    )

    // Only java.lang.Boolean matches javaObjectType; every other value type is edited as free
    // text.
    if (cachedSetting.valueType == Boolean::class.javaObjectType) {
      // 设置项是 boolean 类型则使用 TextView 来显示，点击可以切换
      booleanSettingTextView.text = cachedSetting.value.toString()
      booleanSettingTextView.visibility = View.VISIBLE
      booleanSettingTextView.setOnClickListener(
        BooleanToggleListener(
          booleanSettingTextView
        )
      )
    } else {
      stringSettingEditText.visibility = View.VISIBLE
      stringSettingEditText.hint = cachedSetting.value.toString()
    }

    return rootView
  }

  class BooleanToggleListener(
    private val textView: TextView
  ) : View.OnClickListener {
    companion object {
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(v: View?) {
      val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(v), this,
        changeQuickRedirect, false, 7505)
      if (patchProxyResult.isSupported) {
        return
      }
      // toBoolean is true only for "true" ignoring case, so "TRUE" becomes "false" and any other
      // text becomes "true".
      textView.text = (!textView.text.toString().toBoolean()).toString()
    }

  }

  class SettingSaveClickListener(
    private val textView: TextView, private val editText: EditText,
    private val rootView: View, private val fragment: SettingEditFragment
  ) : View.OnClickListener {
    companion object {
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(v: View?) {
      val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(v), this,
        changeQuickRedirect, false, 7504)
      if (patchProxyResult.isSupported) {
        return
      }
      val settingWriter: SettingWriter = Annie.getService(SettingWriter::class.java)
      // The value is always sent as a String together with valueType. For non-Boolean settings
      // only typed text is written, since the current value sits in the hint, not in the text.
      settingWriter.write(
        rootView.context, fragment.setting!!.key, if (fragment.setting!!.valueType == Boolean::class.javaObjectType) textView.text.toString() else editText.text.toString(),
        fragment.setting!!.valueType
      )
      // dismissAllowingStateLoss lets the save finish even if the host has already saved its
      // state.
      fragment.dismissAllowingStateLoss()
    }
  }

  fun clearCache() {
    val patchProxyResult = PatchProxy.proxy(emptyArray(), this,
      changeQuickRedirect, false, 7506)
    if (patchProxyResult.isSupported) {
      return
    }
    // Does nothing while cache is null.
    cache?.clear()
  }

  override fun onDestroyView() {
    val patchProxyResult = PatchProxy.proxy(emptyArray(), this,
      changeQuickRedirect, false, 7508)
    if (patchProxyResult.isSupported) {
      return
    }
    super.onDestroyView()
    clearCache()
  }

  companion object {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }


}
