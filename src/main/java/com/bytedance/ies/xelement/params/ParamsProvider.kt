/*
 * Contract for anything that supplies parameters as a map of string keys to string values.
 */
package com.bytedance.ies.xelement.params

/**
 * Params provider.
 */
interface ParamsProvider {
  fun getParams(): Map<String, String>
}
