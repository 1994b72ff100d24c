/*
 * Hooks a fixed set of web view method names to one listener object whose overrides call through
 * to the superclass implementation. When the extension is set up, a(helper) first passes the name
 * string and then registers each method name with that same listener and the same 7000 argument.
 * Most listener overrides wrap the delegated call in a try block that catches Exception: unit
 * methods then just return, and Boolean methods return false. Throwables that are not Exceptions,
 * such as Errors, are not caught.
 */
package com.bytedance.android.annie.card.web.hybridkit

import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebViewClient

/**
 * WebX extension for the Annie web view that forwards the web view calls and swallows the exceptions they throw.
 */
open class CaptureHandler : com.bytedance.webx.a_2<com.bytedance.webx.e.a.c_2>(), com.bytedance.webx.e_2.a_2 {
    /**
     * Created once per handler instance and shared by all thirteen method-name registrations in
     * a(helper).
     */
    private val c = object : com.bytedance.webx.e.a.c_2.a_2() {
        override fun a() = this@CaptureHandler

        // Unlike the other overrides, this one has no try block, so an exception from the
        // superclass call reaches the caller.
        override fun a(url: String?, map: Map<String, String>?) {
            super.a(url, map)
        }
        override fun a(jsObject: String?) {
            try {
                super.a(jsObject)
            } catch (e: Exception) {
            }
        }

        override fun g() {
            try {
                super.g()
            } catch (e: Exception) {
            }
        }
        override fun e() {
            try {
                super.e()
            } catch (e: Exception) {
            }
        }
        // Example: if super.b() throws an IllegalStateException, the caller gets false instead of
        // the exception.
        override fun b(): Boolean {
            return try {
                super.b()
            } catch (e: Exception) {
                false
            }
        }
        override fun c() {
            try {
                super.c()
            } catch (e: Exception) {
            }
        }
        override fun h(): Boolean {
            return try {
                super.h()
            } catch (e: Exception) {
                false
            }
        }

        override fun i() {
            try {
                super.i()
            } catch (e: Exception) {
            }
        }
        override fun a(progress: Int): Boolean {
            return try {
                super.a(progress)
            } catch (e: Exception) {
                false
            }
        }
        override fun b(color: Int) {
            try {
                super.b(color)
            } catch (e: Exception) {
            }
        }
        override fun a(client: WebViewClient) {
            try {
                super.a(client)
            } catch (e: Exception) {
            }
        }
        override fun a(client: DownloadListener?) {
            try {
                super.a(client)
            } catch (e: Exception) {
            }
        }
        override fun a(client: WebChromeClient?) {
            try {
                super.a(client)
            } catch (e: Exception) {
            }
        }
        override fun a(url: String, postData: ByteArray) {
            try {
                super.a(url, postData)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The name string is passed before any method name is registered, and the helper argument is
     * not read.
     */
    override fun a(helper: com.bytedance.webx.a_2.a_3) {
        a("AnnieSSWebView")
        a("postUrl", c, 7000)
        a("loadUrl", c, 7000)
        a("stopLoading", c, 7000)
        a("reload", c, 7000)
        a("canGoBack", c, 7000)
        a("goBack", c, 7000)
        a("canGoForward", c, 7000)
        a("goForward", c, 7000)
        a("canGoBackOrForward", c, 7000)
        a("goBackOrForward", c, 7000)
        a("setWebViewClient", c, 7000)
        a("setDownloadListener", c, 7000)
        a("setWebChromeClient", c, 7000)
    }

    companion object
}
