package com.bytedance.ies.bullet.ui.common

/**
 * The host's views for a container's states (loading, error); [Factory] is what a view provider hands out for a
 * view type (the app's loading view).
 */
interface IBulletViewProvider {
    interface Factory

    interface Provider
}
