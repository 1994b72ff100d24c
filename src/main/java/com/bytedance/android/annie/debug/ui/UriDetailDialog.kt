/*
 * Shows a URI broken into its scheme, its host plus path, and a sorted list of query parameters.
 * onCreate inflates the layout, sets it as content at full width, then calls bindUri. bindUri
 * builds QueryParam items and hands them to a ParamListAdapter. Parameters whose key contains
 * "url" carry a parsed nested uri, so the list can open another dialog for them.
 */
package com.bytedance.android.annie.debug.ui

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.android.annie.debug.R.layout as Layouts
import com.bytedance.android.annie.debug.R.style as Styles
import com.bytedance.android.annie.debug.R.id as ViewIds
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class UriDetailDialog(private val mContext: Context, private val uri: Uri):
  Dialog(mContext, Styles.DebugDialog){
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
  class ParamNameComparator: Comparator<QueryParam> {
    companion object {
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun compare(o1: QueryParam, o2: QueryParam): Int {
      val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(o1, o2), this,
        changeQuickRedirect, false, 7533)
      if (patchProxyResult.isSupported) {
        return patchProxyResult.result as Int
      }
      // String.compareTo orders by UTF-16 code units, so the order is case-sensitive: "Zoo" sorts
      // before "app".
      return o1.key.compareTo(o2.key)
    }

  }
  private var contentView: View? = null

  /**
   * Each lazy lookup runs once and caches its result, so reading one before onCreate assigns
   * contentView would keep null for good.
   */
  private val schemeView by lazy {
    contentView?.findViewById<TextView>(ViewIds.tv_scheme)
  }
  private val hostPathView by lazy {
    contentView?.findViewById<TextView>(ViewIds.tv_host_path)
  }
  private val recyclerView by lazy {
    contentView?.findViewById<RecyclerView>(ViewIds.rv_params)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this,
      changeQuickRedirect, false, 7536)
    if (patchProxyResult.isSupported) {
      return
    }
    super.onCreate(savedInstanceState)
    contentView = LayoutInflater.from(context).inflate(Layouts.dialog_uri_detail, null, false)

    contentView?.let {
      setContentView(it)
      window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
      bindUri()
    }
  }

  private fun bindUri() {
    val patchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false,
      7534)
    if (patchProxyResult.isSupported) {
      return
    }
    schemeView?.text = uri.scheme.toString()
    // A missing host or path appears as the text "null" in this line.
    hostPathView?.text = "${uri.host}${uri.path}"

    val params = uri.queryParameterNames
    val items = mutableListOf<QueryParam>()

    params.forEach {
      val item = QueryParam()
      item.key = it
      // A name with a null value gives the text "null". For a repeated name only the first value
      // is kept, because queryParameterNames holds each name once.
      item.value = uri.getQueryParameter(it).toString()
      // The key test is a case-sensitive substring match, so "redirect_url" matches and "URL" does
      // not.
      if (it.contains("url") && Uri.parse(item.value) != null) {
        // 二级
        item.level = 1
        item.uri = Uri.parse(item.value)
      }
      items.add(item)
    }

    if (items.size > 1) {
      items.sortWith(ParamNameComparator())
    }

    val adapter = ParamListAdapter(items, mContext)
    recyclerView?.apply {
      layoutManager = LinearLayoutManager(this@UriDetailDialog.context, LinearLayoutManager.VERTICAL, false)
    }
    recyclerView?.adapter = adapter
  }

}
