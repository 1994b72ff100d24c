/*
 * Maps a container type string to the views Bullet builds for it: "popup" and "page" get layout
 * builders, "card" gets a view builder, and "card" and "popup" get wrap-content sizing. Any
 * unmatched type yields null, except in getViewProvider, which hands back a new LoadingView for
 * every type.
 */
package com.quatetix.xiaohe.app_doctor.annie.service

import android.content.Context
import android.widget.FrameLayout
import com.quatetix.xiaohe.app_doctor.annie.view.CardContainer
import com.quatetix.xiaohe.app_doctor.annie.view.LoadingView
import com.quatetix.xiaohe.app_doctor.annie.view.PageContainer
import com.quatetix.xiaohe.app_doctor.annie.view.PopupContainer
import com.bytedance.ies.bullet.service.base.ContainerView
import com.bytedance.ies.bullet.service.base.ViewProvider
import com.bytedance.ies.bullet.service.base.LayoutBuilder
import com.bytedance.ies.bullet.ui.common.IBulletViewProvider

class AnnieViewProvider : ViewProvider {

  /**
   * "card" gets null here and is built through createViewBuilder instead, while "page" gets no
   * container or page layout params below.
   */
  @Override override fun createLayoutBuilder(context: Context, type: String): LayoutBuilder? {
    return when (type) {
      "popup" -> PopupContainer(context)
      "page" -> PageContainer(context)
      "card" -> null
      else -> null
    }
  }

  /**
   * Only "card" gets a CardContainer; every other type gets null.
   */
  @Override override fun createViewBuilder(context: Context, type: String): ContainerView? {
    return when (type) {
      "card" -> CardContainer(context)
      else -> null
    }
  }

  @Override override fun getContainerLayoutParams(type: String): FrameLayout.LayoutParams? {
    return when (type) {
      "card", "popup" -> FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
      )
      else -> null
    }
  }

  /**
   * Returns the same wrap-content params as getContainerLayoutParams, as a fresh instance per
   * call, so a caller can change them without touching another container's params.
   */
  @Override override fun getPageLayoutParams(type: String): FrameLayout.LayoutParams? {
    return when (type) {
      "card", "popup" -> FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
      )
      else -> null
    }
  }

  @Override override fun getViewProvider(type: String): IBulletViewProvider.Factory {
    return LoadingView()
  }
}
