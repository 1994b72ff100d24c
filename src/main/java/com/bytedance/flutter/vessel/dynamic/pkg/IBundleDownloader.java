/*
 * Contract for the downloader that BaseBundleManager builds in init. It locates, fetches, checks
 * and deletes a bundle's files for each entity and unit id.
 */
package com.bytedance.flutter.vessel.dynamic.pkg;

/**
 * 管理下载动作
 */
public interface IBundleDownloader<E> {
    boolean isBundleDownloadAndValid(E entity, int unitId);// 下载的资源文件是否存在且有效

    String getBundleDownloadDirPath(E entity, int unitId);

    String getBundleDownloadFilePath(E entity, int unitId);

    void deleteBundle(E entity, int unitId);

    void downloadBundle(E entity, int unitId, boolean renameToApk);// 下载bundle
}
