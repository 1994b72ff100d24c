package com.bytedance.ies.bullet.ui.common

/**
 * The views (loading, error) a host gives a container.
 */
interface IBulletViewProvider {
    interface Factory

    interface Provider
}
