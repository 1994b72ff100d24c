/*
 * API module keyed by a view type string: it creates layout and container view builders and gives
 * container and page layout params, each of which may be null.
 */
package com.bytedance.ies.bullet.service.base

import android.content.Context
import android.widget.FrameLayout
import com.bytedance.ies.bullet.service.base.api.ApiModule
import com.bytedance.ies.bullet.ui.common.IBulletViewProvider

interface ViewProvider : ApiModule {

    fun createLayoutBuilder(context: Context, viewType: String): LayoutBuilder?

    fun getContainerLayoutParams(viewType: String): FrameLayout.LayoutParams?

    fun getPageLayoutParams(viewType: String): FrameLayout.LayoutParams?

    fun createViewBuilder(context: Context, viewType: String): ContainerView?

    fun getViewProvider(type: String): IBulletViewProvider.Factory? {
        // The default returns no factory, so only implementations that override this method supply
        // one for a type.
        return null
    }

    companion object
}
