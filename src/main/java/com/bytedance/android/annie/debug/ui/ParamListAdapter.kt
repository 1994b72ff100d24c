/*
 * Lists the query parameters of a URI in a RecyclerView, one DebugItemViewHolder per QueryParam.
 * Listeners are attached once in createItemViewHolder and read the holder's current
 * adapterPosition when clicked, so a recycled holder acts on whatever item it now shows. Tapping
 * the row copies "key=value" to the clipboard and shows a toast. Tapping the sub-field opens a
 * UriDetailDialog for that item's uri, which lets nested URL parameters be drilled into. The
 * adapter only reads the list it is given.
 */
package com.bytedance.android.annie.debug.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.android.annie.debug.R.layout as Layouts
import com.bytedance.android.annie.debug.util.ToastUtils
import com.bytedance.common.utility.clipboard.ClipboardUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ParamListAdapter(
  private val paraList: List<QueryParam>,
  private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  private fun copyToClipboard(content: String) {
    val patchProxyResult = PatchProxy.proxy(arrayOf(content), this,
      changeQuickRedirect, false, 7522)
    if (patchProxyResult.isSupported) {
      return
    }
    ClipboardUtils.setText(context, "", content)
    ToastUtils.showToast(context, "已经复制到剪切板")
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The cast holds because onCreateViewHolder only ever returns DebugItemViewHolder; any other
    // holder type would throw ClassCastException.
    holder as DebugItemViewHolder
    bindViewHolder(holder, position)
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    return createItemViewHolder(parent, viewType)
  }

  fun createItemViewHolder(parent: ViewGroup, viewType: Int): DebugItemViewHolder {
    val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(parent, viewType), this,
      changeQuickRedirect, false, 7523)
    if (patchProxyResult.isSupported) {
      return patchProxyResult.result as DebugItemViewHolder
    }
    val holder = DebugItemViewHolder(
      LayoutInflater.from(parent.context)
      .inflate(Layouts.item_query_param, parent, false)
    )
    holder.rootView.setOnClickListener(object : View.OnClickListener {
      var changeQuickRedirect: ChangeQuickRedirect? = null

      override fun onClick(v: View?) {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(v), this,
          changeQuickRedirect, false, 7520)
        if (patchProxyResult.isSupported) {
          return
        }
        val itemCount = paraList.size
        // adapterPosition is -1 (NO_POSITION) while the item is being removed or is not yet laid
        // out, and the upper check keeps the index inside paraList.
        if (holder.adapterPosition < 0 || itemCount <= holder.adapterPosition) {
          return
        }
        val param = paraList[holder.adapterPosition]
        copyToClipboard("${param.key}=${param.value}")
      }
    })
    // subFieldView may be null, and in that case the row gets no drill-down action.
    holder.subFieldView?.setOnClickListener(object : View.OnClickListener {
      var changeQuickRedirect: ChangeQuickRedirect? = null

      override fun onClick(v: View?) {

        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(v), this,
          changeQuickRedirect, false, 7521)
        if (patchProxyResult.isSupported) {
          return
        }
        val itemCount = paraList.size
        if (holder.adapterPosition < 0 || itemCount <= holder.adapterPosition) {
          return
        }
        val item = paraList[holder.adapterPosition]
        // For a parameter whose key contains "url", uri holds the parsed value, so the dialog
        // lists that nested link's own parameters.
        UriDetailDialog(context, item.uri).show()
      }
    })
    return holder
  }

  override fun getItemCount(): Int {
    val patchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false,
      7525)
    if (patchProxyResult.isSupported) {
      return patchProxyResult.result as Int
    }
    return paraList.size
  }

  fun bindViewHolder(holder: DebugItemViewHolder, position: Int) {
    val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(holder, position), this,
      changeQuickRedirect, false, 7526)
    if (patchProxyResult.isSupported) {
      return
    }
    holder.bind(paraList[position])
  }
}
