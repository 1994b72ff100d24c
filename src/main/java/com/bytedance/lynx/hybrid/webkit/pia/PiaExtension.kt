/*
 * Connects a webx-extendable web view to a client from the pia library. On attach it hooks
 * navigation callbacks, loadUrl and destroy; when the host is a RequestBuilder, it also creates
 * the client and binds the view and bridge to it. Most hooked callbacks pass their URL, error or
 * request to piaClient first and then call super so the chain continues. The two adapter classes
 * convert between Android's request and response types and the library's.
 */
package com.bytedance.lynx.hybrid.webkit.pia

import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.bytedance.lynx.hybrid.webkit.RequestBuilder
import com.bytedance.pia.core.api.resource.LoadFrom
import com.bytedance.webx.e_2
import java.io.InputStream

/**
 * Pia extension for webx.
 */
class PiaExtension : com.bytedance.webx.a_2<com.bytedance.webx.e.a.c_2>(), e_2.a_2 {
  /**
   * Null until a() runs with a RequestBuilder host and the factory returns a client; every
   * callback uses ?. so the hooks do nothing without it.
   */
  var piaClient: com.bytedance.pia.core.api.a.a_2? = null
    private set

  override fun a(container: com.bytedance.webx.a_2.a_3?) {
    // Without a container the navigation hooks are not added, but loadUrl and destroy are still
    // hooked.
    if (container != null) {
      val extendable = g()
      container.a(extendable.extendableWebViewClient, PiaNavigationExtension())
    }

    a("loadUrl", eventListener, 8000)
    a("destroy", eventListener, 2000)

    val extendable = g()

    // Other host types get no client, so piaClient stays null.
    if (extendable is RequestBuilder) {
      val factory = com.bytedance.pia.core.api.b.b_2.a()
      // The name matches the one PiaBridgeRegistry configures.
      val client = factory?.a("HybridKit", PiaResourceConfig(extendable.hybridContext, extendable.initParams))
      piaClient = client
      client?.a(extendable as View)
      if (client != null) {
        val bridgeService = extendable.bridgeService
        val bridge = bridgeService?.getBridge()
        // The bridge is passed only if it is the library's bridge type; otherwise the client
        // receives null.
        client.a(bridge as? com.bytedance.pia.core.api.bridge.a_2)
      }
    }
  }

  fun toResourceRequest(request: WebResourceRequest): com.bytedance.pia.core.api.resource.a_2 = WebResourceRequestAdapter(request)
  /**
   * Field order matches WebResourceResponseAdapter (a is the MIME type, b the encoding, c the data
   * stream), so a round trip keeps all three.
   */
  fun toWebResourceResponse(response: com.bytedance.pia.core.api.resource.b_2): WebResourceResponse? = WebResourceResponse(response.a(), response.b(), response.c())
  fun toResourceResponse(response: WebResourceResponse, from: LoadFrom = LoadFrom.Auto): com.bytedance.pia.core.api.resource.b_2 = WebResourceResponseAdapter(response, from)

  /**
   * Below Lollipop the method falls back to "GET" and the headers to null; c and f, and d and g,
   * return the same values.
   */
  class WebResourceRequestAdapter(private val request: WebResourceRequest) : com.bytedance.pia.core.api.resource.a_2 {
    override fun c(): String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) request.method else "GET"
    override fun d(): Map<String, String>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) request.requestHeaders else null
    override fun e(): String? = request.url.toString()
    override fun f(): String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) request.method else "GET"
    override fun g(): Map<String, String>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) request.requestHeaders else null
  }

  class WebResourceResponseAdapter(private val response: WebResourceResponse, private val from: LoadFrom) : com.bytedance.pia.core.api.resource.b_2 {
    override fun a(): String? = response.mimeType
    override fun b(): String? = response.encoding
    override fun c(): InputStream? = response.data
  }

  private val eventListener = object : com.bytedance.webx.e.a.c_2.a_2() {
    override fun a(): com.bytedance.webx.a_2<*> = this@PiaExtension

    // Tells the client first, then lets the rest of the chain run.
    override fun f() {
      piaClient?.a()
      super.f()
    }

    override fun a(url: String?) {
      if (url != null) {
        piaClient?.a(url)
      }

      super.a(url)
    }
  }

  /**
   * Inner class so that its listener can reach the outer piaClient and g().
   */
  inner class PiaNavigationExtension : com.bytedance.webx.a_2<com.bytedance.webx.e.a.a.b_2>() {
    override fun a(container: com.bytedance.webx.a_2.a_3?) {
      a("onPageStarted", eventListener, 7000)
      a("shouldOverrideUrlLoading", eventListener, 7000)
      a("onPageFinished", eventListener)
      a("shouldInterceptRequest", eventListener)
      a("onReceivedError", eventListener)
      a("onReceivedHttpError", eventListener)
    }

    private val eventListener = object : com.bytedance.webx.e.a.a.b_2.a_2() {
      override fun a(): com.bytedance.webx.a_2<*> = this@PiaNavigationExtension

      override fun a(view: WebView?, url: String?) {
        if (url != null) {
          piaClient?.d(url)
        }

        super.a(view, url)
      }

      override fun a(view: WebView?, url: String?, favicon: Bitmap?) {
        if (url != null) {
          piaClient?.c(url)
        }

        super.a(view, url, favicon)
      }

      // Only main-frame requests are reported, and the result always comes from super, so the
      // client never changes the returned decision.
      override fun b(view: WebView?, request: WebResourceRequest?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          if (request != null && request.isForMainFrame) {
            piaClient?.b(request.url.toString())
          }
        }

        return super.b(view, request)
      }

      // If the client's a(url) is true and a(adapter) returns a response, that response is
      // returned without calling super. If a(adapter) returns null, super's response (or null) is
      // wrapped and offered to the client; the client's reply wins, otherwise raw is returned.
      // Requests the client does not claim, and all requests below Lollipop, go straight to super.
      override fun a(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request != null) {
          if (piaClient?.a(request.url) == true) {
            val client = piaClient
            if (client != null) {
              val adapter = toResourceRequest(request)
              val interceptResponse = client.a(adapter)

              if (interceptResponse != null) {
                return toWebResourceResponse(interceptResponse)
              }

              val raw = super.a(view, request)

              val response = client.a(adapter, raw?.let { toResourceResponse(it) })

              if (response != null) {
                return toWebResourceResponse(response) ?: raw
              }

              return raw
            }
          }
        }

        return super.a(view, request)
      }

      // Below Marshmallow this overload is skipped and the legacy overload reports instead; a null
      // error is reported as code 0 with an empty message.
      override fun a(view: WebView?, webResourceRequest: WebResourceRequest?, webResourceError: WebResourceError?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (webResourceRequest != null && webResourceRequest.isForMainFrame) {
            if (webResourceError == null) {
              piaClient?.a(0, "")
            } else {
              piaClient?.a(webResourceError.errorCode, webResourceError.description.toString())
            }
          }
        }

        return super.a(view, webResourceRequest, webResourceError)
      }

      // Only main-frame responses are reported; a null response becomes code 0 and an empty
      // phrase.
      override fun a(view: WebView?, webResourceRequest: WebResourceRequest?, webResourceResponse: WebResourceResponse?) {
        if (webResourceRequest != null && webResourceRequest.isForMainFrame) {
          if (webResourceResponse == null) {
            piaClient?.a(0, "")
          } else {
            piaClient?.a(webResourceResponse.statusCode, webResourceResponse.reasonPhrase)
          }
        }

        return super.a(view, webResourceRequest, webResourceResponse)
      }

      override fun a(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
          // This overload has no request, so the main frame is recognised by comparing failingUrl
          // with g().url.
          if (failingUrl == this@PiaExtension.g().url) {
            piaClient?.a(errorCode, description ?: "")
          }
        }

        return super.a(view, errorCode, description, failingUrl)
      }

      // These two pass straight to super without involving the client.
      override fun b(view: WebView?, url: String?): Boolean {
        return super.b(view, url)
      }

      override fun c(view: WebView?, url: String?): WebResourceResponse? {
        return super.c(view, url)
      }
    }
  }
}
