/*
 * Result codes for preload work, each with a readable tag; None stands for the absence of an
 * error.
 */
package com.bytedance.ies.bullet.preloadv2.cache

enum class PreloadErrorCode(val tag: String) {
  UriInvalid("uri invalid"),
  RLFail("resource loader load fail"),
  MemFail("memory cache put fail"),
  LockFail("lock fail"),
  CacheFull("cache is full"),
  CacheDuplicate("cache item duplicate"),
  Crash("crash"),
  None("none")
}
