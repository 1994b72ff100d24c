/*
 * Boot modes for the dynamic-bundle component; DynamicOption and its builder default to Normal.
 */
package com.bytedance.flutter.vessel.dynamic;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

public enum  BootMode {
    // 普通模式
    Normal,
    // 只检查本地Bundle
    JustCheckLocalBundle;

    public static ChangeQuickRedirect changeQuickRedirect;
}
