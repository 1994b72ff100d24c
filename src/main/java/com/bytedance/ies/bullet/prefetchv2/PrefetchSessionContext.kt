/*
 * Per-session holder for one optional UrlBuilder config, null until set.
 */
package com.bytedance.ies.bullet.prefetchv2

class PrefetchSessionContext {
    var config: UrlBuilder? = null
}
