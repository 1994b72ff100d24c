/*
 * DefaultSettingsRepo calls onInit from load and onUpdate per config change.
 */
package com.bytedance.lynx.hybrid.settings

interface ConfigListener {
    fun onInit(configBundle: ConfigBundle?)
    fun onUpdate(configBundle: ConfigBundle)
}
