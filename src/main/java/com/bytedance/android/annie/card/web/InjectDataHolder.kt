/*
 * Holds the JSON strings page JavaScript reads through __globalprops; globalProps is volatile
 * because request threads can rewrite it.
 */
package com.bytedance.android.annie.card.web

import android.webkit.JavascriptInterface

class InjectDataHolder(
    @Volatile
    @get:JavascriptInterface
    var globalProps: String,

    @get:JavascriptInterface
    val initialProps: String,
    
    @get:JavascriptInterface
    val injectInitData: String
)
