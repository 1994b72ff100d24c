package com.bytedance.ies.bullet.kit.resourceloader

/**
 * The offline packages' loader that the host hands in with its gecko config (`OfflinePackageLoader()`); nothing asks it for
 * anything yet.
 */
class OfflinePackageLoader
