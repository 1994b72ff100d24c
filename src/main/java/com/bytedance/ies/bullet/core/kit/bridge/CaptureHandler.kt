package com.bytedance.ies.bullet.core.kit.bridge

/**
 * The bridge a kit hands its session.
 */
interface CaptureHandler
