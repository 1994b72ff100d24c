package com.bytedance.ies.bullet.core.kit

/**
 * What a load falls back to when its page fails.
 */
interface Fallback
