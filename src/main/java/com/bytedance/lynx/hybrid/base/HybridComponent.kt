package com.bytedance.lynx.hybrid.base

/**
 * A component that holds kit views (the parent of a view being created).
 */
interface HybridComponent
