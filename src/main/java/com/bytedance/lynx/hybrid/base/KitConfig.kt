package com.bytedance.lynx.hybrid.base

/**
 * A kit's part of the host's config.
 */
interface KitConfig
