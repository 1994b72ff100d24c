/*
 * Reads a required channel argument by trying name, then each alternative in order. The first
 * non-null value wins; otherwise it throws IllegalArgumentException naming only name.
 */
package com.quatetix.aurora_album

import io.flutter.plugin.common.MethodCall

fun <T> MethodCall.requireArgument(name: String, vararg alternativeNames: String): T {
  var value = argument<T>(name)
  if (value != null) return value
  for (alternativeName in alternativeNames) {
    value = argument<T>(alternativeName)
    if (value != null) {
      return value
    }
  }
  throw IllegalArgumentException("Need argument '$name'")
}
