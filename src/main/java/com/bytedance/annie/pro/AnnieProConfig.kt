/*
 * Holds two fixed strings: a public base location and a private schema.
 */
package com.bytedance.annie.pro

object AnnieProConfig {
    val baseUrl = "https://sourcecdn.example/obj/source-gr/annie/pro/application/"
    private val schemaUrl =
        "sslocal://lynxview/?app_id=YOUR_APP_ID&enable_annie_pro=1&start_page=pages%2Findex%2Ftemplate.js"
}
