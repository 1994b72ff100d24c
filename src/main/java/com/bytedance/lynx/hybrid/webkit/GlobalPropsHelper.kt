package com.bytedance.lynx.hybrid.webkit

import org.json.JSONObject

/**
 * Keeps a web kit view's global props and writes them into its page as `window.__globalProps`.
 */
object GlobalPropsHelper {

    fun initProps(view: WebKitView, map: Map<String, Any>?) {
        view.globalProps.clear()
        map?.let { view.globalProps.putAll(it) }
    }

    fun updateProps(view: WebKitView, map: Map<String, Any>?) {
        map?.let { view.globalProps.putAll(it) }
        view.evaluateJavascript(script(view.globalProps), null)
    }

    internal fun script(props: Map<String, Any>): String = "window.__globalProps=${JSONObject(props)};"
}
