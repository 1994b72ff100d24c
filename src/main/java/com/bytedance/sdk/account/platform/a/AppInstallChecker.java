package com.bytedance.sdk.account.platform.a;

/**
 * AppInstallChecker：可用性检测
 */
public interface AppInstallChecker extends PlatformBase {
    /**
     * 检测是否可用
     */
    boolean isAvailable();
}
