/*
 * Open result of a fetch: optional body text and an integer code.
 */
package com.bytedance.ies.bullet.service.base.config

open class FetchResult {
    val data: String? = null

    val code: Int = 0
}
