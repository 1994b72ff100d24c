/*
 * Base for a per-request loader; release does nothing unless overridden.
 */
package com.bytedance.android.annie.service.resource

abstract class ResourceHandler {
    abstract fun getResponse(): ResourceResponse
    open fun release() {

    }
}
