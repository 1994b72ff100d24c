/*
 * Describes one loaded resource by its input URI, path, type and origin, with equals, hashCode and
 * toString all covering the same four fields. Every setter is private, so only code in this class
 * can change them.
 */
package com.bytedance.ies.xelement.api

import android.net.Uri

/**
 * Resource info
 */
class XResourceLoadInfo {
  // original uri
  private var inputUri: Uri? = null

  // resource path
  var resourcePath: String? = null
    private set
  // resource type
  var resourceType: XResourceType? = null
    private set
  // resource loaded from where
  var resourceFrom: XResourceFrom? = null
    private set

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is XResourceLoadInfo) return false

    if (inputUri != other.inputUri) return false
    if (resourcePath != other.resourcePath) return false
    if (resourceType != other.resourceType) return false
    if (resourceFrom != other.resourceFrom) return false

    return true
  }

  /**
   * Folds the fields in the order equals checks them, multiplying by 31 at each step and counting
   * a null field as 0, so equal objects hash alike; with all four fields null the result is 0.
   */
  override fun hashCode(): Int {
    var result = inputUri?.hashCode() ?: 0
    result = 31 * result + (resourcePath?.hashCode() ?: 0)
    result = 31 * result + (resourceType?.hashCode() ?: 0)
    result = 31 * result + (resourceFrom?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "XResourceLoadInfo(inputUri=$inputUri, resourcePath=$resourcePath, resourceType=$resourceType, resourceFrom=$resourceFrom)"
  }
}
