package com.bytedance.ies.bullet.service.base

/**
 * The Lynx kit's service.
 */
interface LynxKitService {
    interface LynxClient
}
