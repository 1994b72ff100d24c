/*
 * Callbacks the plugin invokes with the Dart call's arguments, which may be null.
 */
package com.bytedance.privacy.consent

interface ConsentListener {
    fun onConsented(arguments: Map<String, Any?>?)
    fun onArgumentsChanged(arguments: Map<String, Any?>?)
}
