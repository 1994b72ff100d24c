/*
 * Holds one card's settings; only sectionNames can be read from outside, and every other field
 * stays private.
 */
package com.bytedance.kit.nglynx.config

import org.json.JSONObject

class CardConfig(
  private val version: String,
  private val id: String,
  private val path: String,
  private val name: String?,
  private val enabled: Boolean,
  val sectionNames: List<String>?,
  private val extra: JSONObject?
)
