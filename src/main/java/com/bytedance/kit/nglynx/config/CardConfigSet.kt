/*
 * Groups card configurations in a map keyed by string, alongside a private version.
 */
package com.bytedance.kit.nglynx.config

class CardConfigSet(
  private val version: String,
  val cardConfigs: Map<String, CardConfig>
)
