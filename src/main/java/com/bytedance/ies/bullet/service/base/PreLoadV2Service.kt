/*
 * Service for fetching preloaded resources and loading typefaces; both calls may return null.
 */
package com.bytedance.ies.bullet.service.base

import android.graphics.Typeface

interface PreLoadV2Service {

    fun getPreloadResource(accessKey: String, schemaString: String): Any?

    fun loadTypeface(fontName: String, url: String): Typeface?
}
