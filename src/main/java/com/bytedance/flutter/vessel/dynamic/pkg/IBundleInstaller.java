/*
 * Contract for the installer built in init. It validates files (optionally by MD5) and installs
 * from an entity, a mock entity or a directory, reporting the outcome through OnInstallCallback.
 */
package com.bytedance.flutter.vessel.dynamic.pkg;

/**
 * 管理安装动作
 */
public interface IBundleInstaller<E> {
    boolean isBundleFileValid(E entity, int unitId, boolean shouldCheckMd5);// 待安装资源文件是否有效

    void installBundlesFromEntity(E entity, int unitId, OnInstallCallback callback);

    void installMockBundlesFromEntity(E entity, int unitId, OnInstallCallback callback);

    void installBundlesFromDir(String dir, OnInstallCallback callback);

    void deleteBundle(E entity, int unitId);

    interface OnInstallCallback {
        void onInstallFinished(boolean success);
    }
}
