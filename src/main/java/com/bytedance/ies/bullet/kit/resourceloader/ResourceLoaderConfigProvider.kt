package com.bytedance.ies.bullet.kit.resourceloader

/**
 * The resource loader's config provider that the host hands in with its loader config (`ResourceLoaderConfigProvider()`); nothing asks
 * it for anything yet.
 */
class ResourceLoaderConfigProvider
