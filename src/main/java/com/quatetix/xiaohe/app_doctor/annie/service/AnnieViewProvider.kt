package com.quatetix.xiaohe.app_doctor.annie.service

import android.content.Context
import android.widget.FrameLayout
import com.quatetix.xiaohe.app_doctor.annie.view.CardContainer
import com.quatetix.xiaohe.app_doctor.annie.view.LoadingView
import com.quatetix.xiaohe.app_doctor.annie.view.PageContainer
import com.quatetix.xiaohe.app_doctor.annie.view.PopupContainer
import com.bytedance.ies.bullet.service.base.a_2
import com.bytedance.ies.bullet.service.base.m
import com.bytedance.ies.bullet.service.base.u
import com.bytedance.ies.bullet.ui.common.IBulletViewProvider

class AnnieViewProvider : a_2() {

  /**
   * Only "popup" and "page" get a container; "card" and every unknown type get null.
   */
  @Override override fun a(context: Context, type: String): m? {
    return when (type) {
      "popup" -> PopupContainer(context)
      "page" -> PageContainer(context)
      "card" -> null
      else -> null
    }
  }

  /**
   * Every type except "card" gets a CardContainer; "card" gets null.
   */
  @Override override fun b(context: Context, type: String): u? {
    return when (type) {
      "card" -> null
      else -> CardContainer(context)
    }
  }

  /**
   * Only "card" and "popup" get wrap-content params; every other type gets null.
   */
  @Override override fun a(type: String): FrameLayout.LayoutParams? {
    return when (type) {
      "card", "popup" -> FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
      )
      else -> null
    }
  }

  @Override override fun b(type: String): FrameLayout.LayoutParams? {
    return when (type) {
      "card", "popup" -> FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
      )
      else -> null
    }
  }

  /**
   * The type is ignored; each call returns a new LoadingView.
   */
  @Override override fun c(type: String): IBulletViewProvider.b_2 {
    return LoadingView()
  }
}
