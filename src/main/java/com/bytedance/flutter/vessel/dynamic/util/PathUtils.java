/*
 * Builds and creates the directories used for downloaded, copied, installed and pending-install
 * Flutter packages, plus a debug package directory, and names package files. Paths are rooted at
 * the Context from VesselDynamic.getContext, so that context must be available before any
 * directory getter is called. The path getters share ensureDirExists, which creates a missing
 * directory and returns its path. Each method returns PatchProxy's result instead of running its
 * body when that result is supported.
 */
package com.bytedance.flutter.vessel.dynamic.util;

import android.content.Context;

import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.File;

public class PathUtils {

    public static final String FLUTTER_DOWNLOAD_DIR_NAME = ".flutter_downloaded";
    public static final String FLUTTER_COPIED_DIR_NAME = ".flutter_copied";
    public static final String FLUTTER_INSTALL_DIR_NAME = ".flutter_installed";
    public static final String FLUTTER_PENDING_INSTALL_DIR_NAME = ".flutter_pending_install";
    public static final String FLUTTER_DEBUG_PACKAGE_DIR_NAME = "flutter_dynamic";
    public static final String FLUTTER_ASSETS_DIR_NAME = "flutter_assets";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a download directory that is separate from the FLUTTER_DOWNLOAD_DIR_NAME directory
     * returned by getDownloadDirPath.
     */
    public static File getDownloadDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22970);
        if (result.isSupported) {
            return (File) result.result;
        }
        File dir = new File(VesselDynamic.getContext().getFilesDir(), "download");
        if (!dir.exists()) {
            // The mkdirs result is not checked, so the returned directory may still be missing if
            // creation fails.
            dir.mkdirs();
        }
        return dir;
    }

    private static String ensureDirExists(File dir) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dir}, null, changeQuickRedirect, true, 22973);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null directory yields a null path; otherwise the path is returned whether or not
        // mkdirs succeeded.
        if (dir != null) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getPath();
        }
        return null;
    }

    public static String getInstallDirPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22965);
        if (result.isSupported) {
            return (String) result.result;
        }
        Context context = VesselDynamic.getContext();
        File baseDir = context.getFilesDir();
        // The install, pending-install, copied and download getters differ only in the
        // subdirectory name under the internal files directory.
        return ensureDirExists(new File(baseDir, FLUTTER_INSTALL_DIR_NAME));
    }

    public static String getPendingInstallDirPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22967);
        if (result.isSupported) {
            return (String) result.result;
        }
        Context context = VesselDynamic.getContext();
        File baseDir = context.getFilesDir();
        return ensureDirExists(new File(baseDir, FLUTTER_PENDING_INSTALL_DIR_NAME));
    }

    public static String getZipCopiedDirPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22969);
        if (result.isSupported) {
            return (String) result.result;
        }
        Context context = VesselDynamic.getContext();
        File baseDir = context.getFilesDir();
        return ensureDirExists(new File(baseDir, FLUTTER_COPIED_DIR_NAME));
    }

    /**
     * Unlike the other getters, this one prefers app-specific external storage.
     */
    public static String getDebugPackageDirPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22966);
        if (result.isSupported) {
            return (String) result.result;
        }
        Context context = VesselDynamic.getContext();
        //放在外部存储目录下，adb可读
        File baseDir = context.getExternalFilesDir(null);
        // getExternalFilesDir can return null when external storage is unavailable. The internal
        // files dir is used then.
        if (baseDir == null) {
            baseDir = context.getFilesDir();
        }
        return ensureDirExists(new File(baseDir, FLUTTER_DEBUG_PACKAGE_DIR_NAME));
    }

    public static String getDownloadDirPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22971);
        if (result.isSupported) {
            return (String) result.result;
        }
        Context context = VesselDynamic.getContext();
        File baseDir = context.getFilesDir();
        return ensureDirExists(new File(baseDir, FLUTTER_DOWNLOAD_DIR_NAME));
    }

    public static String getPackageFileName(String source, int sourceVersion) {
        // The int is boxed so it can travel in the Object array passed to PatchProxy.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source, new Integer(sourceVersion)}, null,
                changeQuickRedirect, true, 22968);
        if (result.isSupported) {
            return (String) result.result;
        }
        // For example, source home and version 3 give home_3.zip.
        return String.format("%s_%s.zip", source, sourceVersion);
    }

    public static String getDecompressedPackageFileName(String source, int sourceVersion) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source, new Integer(sourceVersion)}, null,
                changeQuickRedirect, true, 22972);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Same name as getPackageFileName without the .zip suffix, so source home and version 3
        // give home_3.
        return String.format("%s_%s", source, sourceVersion);
    }
}
