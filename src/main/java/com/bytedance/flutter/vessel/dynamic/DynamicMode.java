/*
 * Kinds of dynamic bundle; DefManager supplies defaults only for DeferredComponent, the builder's
 * sole mode.
 */
package com.bytedance.flutter.vessel.dynamic;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

// 动态包的类型枚举
public enum DynamicMode {
  // 延迟组件
  DeferredComponent,
  DynamicArt;

  public static ChangeQuickRedirect changeQuickRedirect;
}
