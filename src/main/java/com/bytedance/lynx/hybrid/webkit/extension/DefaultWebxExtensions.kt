/*
 * Creates one base extension and one adapter extension per instance, at construction, and returns
 * those same objects from each getter call.
 */
package com.bytedance.lynx.hybrid.webkit.extension

class DefaultWebxExtensions : WebxExtensionBase() {

    override fun getBaseExtension(): WebxBaseExtension {
        return baseExtension
    }

    override fun getAdapterExtension(): WebxAdapterExtension {
        return adapterExtension
    }

    private val baseExtension: WebxBaseExtension =
        ExtensionBaseSetup()

    private val adapterExtension: WebxAdapterExtension =
        ExtensionAdapterSetup()

    /**
     * Inner classes, so each setup object keeps a reference to its enclosing
     * DefaultWebxExtensions.
     */
    inner class ExtensionBaseSetup : WebxBaseExtension()

    inner class ExtensionAdapterSetup : WebxAdapterExtension()
}
