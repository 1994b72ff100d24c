/*
 * Opens H5 pages through the H5 service from CJPayServiceManager and fetches a customer-chat link
 * from the server gateway. openH5Url and openUrlWithParams both end in startH5, which passes the
 * context, the URL and the host info as JSON to that service. openLinkChat posts a request and, on
 * success, passes the returned URL to openH5Url.
 */
package com.android.ttcjpaysdk.base.ui.dialog2

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.activity.CJPayParamsUtils
import com.android.ttcjpaysdk.base.network.NetworkCallback
import com.android.ttcjpaysdk.base.network.NetworkRequests
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.base.ui.UiResourceIds
import org.json.JSONObject
import java.util.HashMap

object CJPayDialogHelper {
  /**
   * 跳转H5页面
   */
  @JvmStatic
  fun openH5Url(context: Context?, url: String?, hostInfo: CJPayHostInfo?) {
    startH5(context, url, hostInfo)
  }

  /**
   * 通过H5服务打开页面
   */
  private fun startH5(context: Context?, url: String?, hostInfo: CJPayHostInfo?) {
    // If no ICJPayH5Service is registered, the ?. call skips startH5, so nothing opens and no
    // error is raised.
    CJPayServiceManager.getInstance()
      .getIService(ICJPayH5Service::class.java)
      ?.startH5(
        H5ParamBuilder()
          .setContext(context)
          .setUrl(url)
          .setHostInfo(CJPayHostInfo.toJson(hostInfo))
      )
  }

  /**
   * 增加额外字段
   */
  @JvmStatic
  fun openUrlWithParams(context: Context, jumpUrl: String, hostInfo: CJPayHostInfo?) {
    // Keeps the existing query and appends service=120 and source=sdk after it.
    val builder = Uri.parse(jumpUrl).buildUpon()
    builder.appendQueryParameter("service", "120")
    builder.appendQueryParameter("source", "sdk")
    val url = builder.toString()

    startH5(context, url, hostInfo)
  }

  @JvmStatic
  fun openLinkChat(context: Context, hostInfo: CJPayHostInfo?) {
    val urlBuilder = buildString {
      append(CJPayParamsUtils.getServerDomain())
      append("/gateway-u/")
    }

    // Posts the tp.customer.get_link_chat_url method with an empty JSON body to the domain's
    // /gateway-u/ path, with header data built for the same URL and method.
    NetworkRequests.request(
        urlBuilder.toString(),
        CJPayParamsUtils.buildHttpData(
            "tp.customer.get_link_chat_url",
            JSONObject().toString(),
            hostInfo?.appId,
            hostInfo?.merchantId ?: null
        ),
        CJPayParamsUtils.buildNetHeaderData(
            urlBuilder.toString(),
            "tp.customer.get_link_chat_url",
            HashMap()
        ),
        object : NetworkCallback {
          override fun onSuccess(jsonObj: JSONObject?) {
            val responseJson = jsonObj?.optJSONObject("response")
            val sign = jsonObj?.optString("sign")
            val code = responseJson?.optString("code") ?: ""
            val msg = responseJson?.optString("msg")
            val linkChatUrl = responseJson?.optString("link_chat_url")
            // Only code UM0000 with a non-empty link opens a page; any other code is ignored and
            // msg is never shown.
            if ("UM0000" == code) {
              // The Activity check keeps a finishing screen or a non-Activity context from opening
              // the page.
              if (!linkChatUrl.isNullOrEmpty() && context is Activity && !context.isFinishing) {
                // 将URL作为字符串参数传递
                openH5Url(context, linkChatUrl, hostInfo)
              }
            }
          }

          override fun onFailure(errorJson: JSONObject?) {
            // Same guard as onSuccess; a failure shows the requestFailed string as a short toast.
            if (context is Activity && !context.isFinishing) {
              val errMsg = context.getString(UiResourceIds.Strings.requestFailed)
              Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show()
            }
          }
        }
    )
  }

  @JvmStatic
  fun isNotCode13(code: Int) = code != 13
}
