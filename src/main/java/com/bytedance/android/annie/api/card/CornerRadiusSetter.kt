package com.bytedance.android.annie.api.card

/**
 * 圆角支持接口
 */
interface CornerRadiusSetter {
  /**
   * 设置圆角半径
   */
  fun setRadius(radius: Float) {}

  /**
   * 设置一组圆角
   */
  fun setRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {}
}
