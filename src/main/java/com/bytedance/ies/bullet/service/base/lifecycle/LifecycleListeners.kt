/*
 * Empty type whose companion gives a target for extension members.
 */
package com.bytedance.ies.bullet.service.base.lifecycle

interface LifecycleListeners {
    companion object
}
