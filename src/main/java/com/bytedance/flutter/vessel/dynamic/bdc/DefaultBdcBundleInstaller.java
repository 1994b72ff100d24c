/*
 * Installs a downloaded bundle archive: the zip is extracted into a per-bundle install directory,
 * then either binary diff patches are applied or full sub bundle libraries are placed into a
 * standalone output tree, and a resource patch file is decoded into asset folders. The public
 * entry points pick a bundle by id and state and run an InstallTask on the adapter's worker
 * executor, which calls extractToInstallDir and then updateBundle, then reports events and
 * notifies the callback and the listener. Path helpers derive install dirs under
 * filesDir/.dc_installed and standalone sub bundle dirs under
 * filesDir/.dc_sub_module/{version}/{component}, with a "test" subfolder when test mode and a
 * local test bundle info are both set. A static set shared by every task records source zip paths
 * already extracted.
 */
package com.bytedance.flutter.vessel.dynamic.bdc;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.common.utility.c.b_2;
import com.bytedance.common.utility.c_2;
import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.Bundle;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.BundleInfo;
import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.flutter.vessel.dynamic.merge.BsPatch;
import com.bytedance.flutter.vessel.dynamic.pkg.IBundleInstaller;
import com.bytedance.flutter.vessel.dynamic.reporter.PluginReportManager;
import com.bytedance.flutter.vessel.dynamic.util.StreamUtils;
import com.bytedance.flutter.vessel.dynamic.util.ZipUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * bundle已下载，解压&合并到临时目录，等待安装 <br>
 */
public class DefaultBdcBundleInstaller implements IBundleInstaller<BundleInfo> {
  public static ChangeQuickRedirect changeQuickRedirect;

  private static final String TAG = "vessel-" + DefaultBdcBundleManager.class.getSimpleName();
  /**
   * Asset file names that decodeAndUpdateResource leaves untouched, matched against the last path
   * component of each entry, and only when debug mode is on.
   */
  private static final String[] SKIP_ASSETS = {
    "host_package_dependencies.json", "host_manifest.json"
  };
  //bundle安装目录名称
  private static final String INSTALLED_BUNDLE_DIR = ".dc_installed";
  //标准化分Bundle的输出目录
  private static final String SUB_BUNDLE_STAND_ALONE = ".dc_sub_module";

  /**
   * Subfolder of a base bundle's install dir that receives the patched libapp.so.
   */
  private static final String BUNDLE_LIBS_DIR = "libs";
  /**
   * Base bundle assets go here, directly inside the bundle info install dir, so they sit beside
   * the bundle dirs rather than inside one of them.
   */
  private static final String BUNDLE_RESOURCE_DIR = "dc_assets";
  /**
   * Sub bundle library and asset folders inside a standalone output dir; the libraries get a
   * further preferred-ABI level below deferred_libs.
   */
  private static final String DEFERRED_BUNDLE_LIBS_DIR = "deferred_libs";
  private static final String DEFERRED_BUNDLE_ASSETS_DIR = "deferred_assets";
  private static final String MOCK_DIR = "test";

  /**
   * Looked up inside the bundle install dir after extraction; its presence decides whether
   * updateDiffBundleInternal decodes resources.
   */
  public static final String RESOURCE_PATCH_NAME = "resource.patch";

  //基准包的Patch so文件名
  public static final String BASE_ELF_PATCH_NAME = "libapp.patch";
  //分包的Patch so 文件名(需要带一个占位符，分包id)
  public static final String SUB_ELF_PATCH_NAME = "libapp.so-%d.part.patch";

  //基准包的完整so文件名
  public static final String BASE_ELF_FILE_NAME = "libapp.so";
  //分包的完整so文件名(需要带一个占位符，分包id)
  public static final String SUB_ELF_FILE_NAME = "libapp.so-%d.part.so";

  /**
   * Required first 32-bit value of the resource patch; decodeAndUpdateResource returns false when
   * the header does not start with it.
   */
  public static final int MAGIC_NUMBER = 539099424;

  /**
   * Static, so it is shared by every installer instance and every task; it holds absolute paths of
   * source zips whose extraction succeeded.
   */
  protected static final Set<String> mCheckedFile = new HashSet<>();

  /**
   * Always throws; only entity-based installs are available.
   */
  @Override
  public void installBundlesFromDir(String dirPath, OnInstallCallback callback) {
    throw new UnsupportedOperationException("Bdc Installer don't support install from dir");
  }

  /**
   * Resolves the bundle by part id; when none matches, no task runs and the callback is never
   * invoked.
   */
  private void installBundlesFromEntityInternal(BundleInfo bundleInfo, int id, OnInstallCallback callback) {
    Bundle bundle = bundleInfo.getBundleByPartId(id);
    if (bundle != null) {
      new InstallTask(bundle, callback).executeOnExecutor(VesselDynamic.getAdapter().getWorkerExecutor());
    }
  }

  /**
   * Runs only when the bundle info is marked as a local test info and test mode is on; otherwise
   * the request is dropped without calling the callback.
   */
  @Override
  public void installMockBundlesFromEntity(BundleInfo bundleInfo, int id, OnInstallCallback callback) {
    if (bundleInfo.getIsLocalTestBundleInfo() && VesselDynamic.isTestModeEnable()) {
      installBundlesFromEntityInternal(bundleInfo, id, callback);
    }
  }

  /**
   * Branches are tried in order: the base bundle id with state 3 or 101 installs; state 2 with
   * more than one bundle throws; state 100 installs any id; anything else is only logged. For
   * example, the base id in state 2 with a single bundle reaches the log branch, and the callback
   * is not called.
   */
  @Override
  public void installBundlesFromEntity(BundleInfo bundleInfo, int id, OnInstallCallback callback) {
    if (id == bundleInfo.getBaseBundleId() && (bundleInfo.getState() == 3 || bundleInfo.getState() == 101)) {
      //基准包安装
      installBundlesFromEntityInternal(bundleInfo, id, callback);
    }  else if (bundleInfo.getState() == 2 && bundleInfo.getBundles().size() > 1) {
      throw new UnsupportedOperationException("Not support pre install all bundles now");
    } else if (bundleInfo.getState() == 100) {
      installBundlesFromEntityInternal(bundleInfo, id, callback);
    } else {
      DynamicLogger.e(TAG, String.format("installBundlesFromEntity fail, entity(%s), partId(%d):", bundleInfo, id));
    }
  }

  /**
   * The base bundle counts as valid at once when the info is the original bundle; otherwise its
   * install dir must pass the helper check and list at least one file. A sub bundle is found by
   * part id instead, and its standalone output dir (base version code when checkBaseOnly is true,
   * target otherwise) must pass the same two checks.
   */
  @Override
  public boolean isBundleFileValid(BundleInfo bundleInfo, int id, boolean checkBaseOnly) {
    if (id == bundleInfo.getBaseBundleId()) {
      if (bundleInfo.isOriginalBundle()) {
        return true;
      }

      //基础包校验安装目录是否存在且非空
      Bundle bundle = bundleInfo.getBundleByUnitId(id);
      if (bundle == null) {
        DynamicLogger.d(TAG, String.format("Bundle %s is not valid, can't find unit id %d", bundle, id));
        return false;
      }

      File outputDir = getBundleInstallDir(bundle);
      if (!b_2.b(outputDir.getAbsolutePath()) || outputDir.listFiles().length == 0) {
        DynamicLogger.d(TAG, String.format("Bundle %s is not valid at: %s", bundle, outputDir.getAbsolutePath()));
        return false;
      }
    } else {
      //分包校验输出目录即可
      Bundle bundle = bundleInfo.getBundleByPartId(id);
      if (bundle == null) {
        return false;
      }
      File outputDir = getStandaloneSubBundleOutputDir(bundle, checkBaseOnly);
      if (!b_2.b(outputDir.getAbsolutePath())) {
        return false;
      }

      if (outputDir.listFiles().length == 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * bundle安装目录
   */
  private File getInstalledDir() {
    File installedBaseDir =
        new File(VesselDynamic.getContext().getFilesDir(), INSTALLED_BUNDLE_DIR);
    if (!installedBaseDir.exists()) {
      installedBaseDir.mkdirs();
    }
    return installedBaseDir;
  }
  private File getMockInstalledDir() {
    File installedBaseDir =
        new File(new File(VesselDynamic.getContext().getFilesDir(), INSTALLED_BUNDLE_DIR), "test");
    if (!installedBaseDir.exists()) {
      installedBaseDir.mkdirs();
    }
    return installedBaseDir;
  }

  /**
   * bundle标准化输出目录
   */
  private File getStandAloneSubBundleDir() {
    File installedBaseDir =
        new File(VesselDynamic.getContext().getFilesDir(), SUB_BUNDLE_STAND_ALONE);
    if (!installedBaseDir.exists()) {
      installedBaseDir.mkdirs();
    }
    return installedBaseDir;
  }
  private File getMockStandAloneSubBundleDir() {
    File installedBaseDir =
        new File(new File(VesselDynamic.getContext().getFilesDir(), SUB_BUNDLE_STAND_ALONE), "test");
    if (!installedBaseDir.exists()) {
      installedBaseDir.mkdirs();
    }
    return installedBaseDir;
  }

  /**
   * 解压后的路径：.dc_installed/{bundle_info_name}
   */
  private File getBundleInfoInstallDir(BundleInfo bundleInfo) {
    // Both conditions must hold for the mock tree; a local test info outside test mode installs
    // into the normal tree.
    if (bundleInfo.getIsLocalTestBundleInfo() && VesselDynamic.isTestModeEnable()) {
      return new File(getMockInstalledDir(), bundleInfo.generateBundleInfoName());
    }

    return new File(getInstalledDir(), bundleInfo.generateBundleInfoName());
  }

  /**
   * 解压后的路径：.dc_installed/{bundle_info_name}/{bundle_name}
   */
  private File getBundleInstallDir(Bundle bundle) {
    // The same bundle info name and bundle name always give the same path, so extraction, patching
    // and deletion all find the same folder.
    return new File(getBundleInfoInstallDir(bundle.getBundleInfo()), bundle.generateBundleName());
  }

  /**
   * 获取so的输出路径
   *
   * 如果是分包，返回loading_unit_id命中的分包so文件
   */
  public File getOutputLibFile(BundleInfo bundleInfo, int id) {
    if (id < 1) {
      return null;
    } else if (id == 1 && bundleInfo != null
        && bundleInfo.isOriginalBundle()) {
      return null;
    }

    if (bundleInfo != null) {
      Bundle bundle = bundleInfo.getBundleByUnitId(id);
      if (bundle.isBaseBundle()) {
        return new File(getOutputLibDir(bundle), BASE_ELF_FILE_NAME);
      } else {
        return getStandaloneSubBundleOutputLibFile(bundle, id, false);
      }
    }


    if (id == 1) {
      return null;
    }
    //没有bundleInfo时，使用原始基础包获取
    BundleInfo originalBundleInfo = (BundleInfo) VesselDynamic.getBundleManager().getOriginalBaseBundle();
    // The original info must have a bundle for the id as a part id before it is looked up again by
    // unit id.
    if (originalBundleInfo != null && originalBundleInfo.getBundleByPartId(id) != null) {
      Bundle bundle = originalBundleInfo.getBundleByUnitId(id);
      return getStandaloneSubBundleOutputLibFile(bundle, id, false);
    }
    DynamicLogger.d(TAG, "Original bundleInfo is missing");
    return null;
  }

  /**
   * 获取分包的标准化输出目录：{输出目录}/{version_code}/{component_name}
   *
   * {@param isOriginal}为true时使用基础版本号，否则使用目标版本号
   */
  public File getStandaloneSubBundleOutputDir(Bundle bundle, boolean isOriginal) {
    // Base bundles have no standalone dir, so null is returned and the derived lib helpers also
    // return null for them. For example, target version 120 and component "foo" give
    // .dc_sub_module/120/foo; the base-version dir holds the files that patches are applied to.
    if (bundle.isBaseBundle()) {
      return null;
    }

    if (VesselDynamic.isTestModeEnable() && bundle.getBundleInfo().getIsLocalTestBundleInfo()) {
      return new File(
          String.format("%s/%d/%s", getMockStandAloneSubBundleDir(), (isOriginal ? bundle.getBundleInfo().getBaseVersionCode() : bundle.getBundleInfo().getTargetVersionCode()), bundle.getComponentName()));
    }
    return new File(
            String.format("%s/%d/%s", getStandAloneSubBundleDir(), (isOriginal ? bundle.getBundleInfo().getBaseVersionCode() : bundle.getBundleInfo().getTargetVersionCode()), bundle.getComponentName()));
  }

  /**
   * Appends deferred_libs to the standalone dir of the chosen version.
   */
  public File getStandaloneSubBundleOutputLibDir(Bundle bundle, boolean isOriginal) {
    if (bundle.isBaseBundle()) {
      return null;
    }
    return new File(getStandaloneSubBundleOutputDir(bundle, isOriginal), DEFERRED_BUNDLE_LIBS_DIR);
  }

  /**
   * Adds the bundle's preferred ABI folder, the level where sub bundle libraries are written.
   */
  public File getStandaloneSubBundleOutputLibWithAbiDir(Bundle bundle, boolean isOriginal) {
    if (bundle.isBaseBundle()) {
      return null;
    }
    return new File(getStandaloneSubBundleOutputLibDir(bundle, isOriginal),
        bundle.getPreferredAbi());
  }

  /**
   * The file name carries the unit id, e.g. unit 2 gives deferred_libs/{abi}/libapp.so-2.part.so
   * under the chosen version's standalone dir.
   */
  public File getStandaloneSubBundleOutputLibFile(Bundle bundle, int unitId, boolean isOriginal) {
     if (bundle.isBaseBundle()) {
      return null;
    }
    String libFileName = String.format(SUB_ELF_FILE_NAME, unitId);
    return new File(
        new File(getStandaloneSubBundleOutputLibDir(bundle, isOriginal), bundle.getPreferredAbi()),
        libFileName);
  }

  /**
   * 分包在安装目录中的完整so文件
   */
  public File getSubBundleInstallLibFile(Bundle bundle, int unitId) {
    // This full library sits directly in the install dir as extracted from the zip, e.g.
    // libapp.so-2.part.so for unit 2.
    if (bundle.isBaseBundle()) {
      return null;
    }
    String libFileName = String.format(SUB_ELF_FILE_NAME, unitId);
    return new File(getBundleInstallDir(bundle), libFileName);
  }

  /**
   * The matching patch inside the extracted zip, e.g. libapp.so-2.part.patch for unit 2; it is
   * applied to the base-version standalone library.
   */
  public File getSubBundleInstallLibPatchFile(Bundle bundle, int unitId) {
    if (bundle.isBaseBundle()) {
      return null;
    }
    String libFileName = String.format(SUB_ELF_PATCH_NAME, unitId);
    return new File(getBundleInstallDir(bundle), libFileName);
  }

  /**
   * 基础包路径：{bundle安装目录}/libs
   * 分包路径：{分包标准化输出目录}/deferred_libs
   */
  private File getOutputLibDir(Bundle bundle) {
    // Sub bundles always use the target-version dir here, because this is where new output is
    // written.
    if (bundle.isBaseBundle()) {
      return new File(getBundleInstallDir(bundle), BUNDLE_LIBS_DIR);
    } else {
      return getStandaloneSubBundleOutputLibDir(bundle, false);
    }
  }

  /**
   * Base bundle assets live in a dc_assets folder at the bundle info level; sub bundle assets live
   * in the target-version deferred_assets folder.
   */
  public File getOutputResourceDir(Bundle bundle) {
    if (bundle.isBaseBundle()) {
      return new File(getBundleInfoInstallDir(bundle.getBundleInfo()), BUNDLE_RESOURCE_DIR);
    } else {
      return getStandaloneSubBundleOutputResourceDir(bundle, false);
    }
  }

  /**
   * 获取asset的输出路径
   */
  public File getOutputResourceDir(BundleInfo bundleInfo, int id) {
    // Uses the same id rules and original-bundle fallback as getOutputLibFile, but returns asset
    // folders instead of a library file.
    if (id < 1) {
      return null;
    } else if (id == 1 && bundleInfo != null
        && bundleInfo.isOriginalBundle()) {
      return null;
    }
    if (bundleInfo != null) {
      Bundle bundle = bundleInfo.getBundleByUnitId(id);
      if (bundle.isBaseBundle()) {
        return new File(getBundleInfoInstallDir(bundleInfo), BUNDLE_RESOURCE_DIR);
      } else {
        return getStandaloneSubBundleOutputResourceDir(bundle, false);
      }
    }

    if (id == 1) {
      return null;
    }
    //没有bundleInfo时，使用原始基础包获取
    BundleInfo originalBundleInfo = (BundleInfo) VesselDynamic.getBundleManager().getOriginalBaseBundle();
    if (originalBundleInfo != null && originalBundleInfo.getBundleByPartId(id) != null) {
      Bundle bundle = originalBundleInfo.getBundleByUnitId(id);
      return getStandaloneSubBundleOutputResourceDir(bundle, false);
    }
    DynamicLogger.d(TAG, "Original bundleInfo is missing");
    return null;
  }

  /**
   * With isOriginal true this gives the base-version asset folder, which decodeAndUpdateResource
   * reads as the source for sub bundle patches.
   */
  public File getStandaloneSubBundleOutputResourceDir(Bundle bundle, boolean isOriginal) {
    return new File(getStandaloneSubBundleOutputDir(bundle, isOriginal), DEFERRED_BUNDLE_ASSETS_DIR);
  }

  /**
   * Passes the install dir and the target-version standalone dir to the same helper; the
   * base-version standalone dir is included only for local test infos in test mode.
   */
  public void deleteSubBundle(Bundle bundle) {
    b_2.d(getBundleInstallDir(bundle).getAbsolutePath());
    b_2.d(getStandaloneSubBundleOutputDir(bundle, false).getAbsolutePath());
    if (VesselDynamic.isTestModeEnable() && bundle.getBundleInfo().getIsLocalTestBundleInfo()) {
      b_2.d(getStandaloneSubBundleOutputDir(bundle, true).getAbsolutePath());
    }
  }

  @Override
  public void deleteBundle(BundleInfo bundleInfo, int id) {
    // The base id is handled at the bundle info level, so that call covers every bundle dir of the
    // info plus its dc_assets folder; other ids go through deleteSubBundle by part id.
    if (id == bundleInfo.getBaseBundleId()) {
      b_2.a(getBundleInfoInstallDir(bundleInfo).getAbsolutePath());
    } else {
      deleteSubBundle(bundleInfo.getBundleByPartId(id));
    }
  }

  /**
   * One task per install request; the mock and diff flags are fixed when it is built. All work and
   * every notification happen in doInBackground on the worker thread, and onPostExecute does
   * nothing.
   */
  public class InstallTask extends AsyncTask<Void, String, Boolean> {
    /**
     * Static and therefore shared by every task; when set, each task method below first offers its
     * call to it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnInstallCallback mCallback;
    private Bundle mBundle;
    /**
     * True for local test infos in test mode; it silences reports sent through reportFailEvent.
     */
    private boolean mMock = false;
    private boolean mUseDiffPatch;

    InstallTask(Bundle bundle, OnInstallCallback callback) {
      mCallback = callback;
      mBundle = bundle;
      mMock = VesselDynamic.isTestModeEnable() && bundle.getBundleInfo()
          .getIsLocalTestBundleInfo();

      // Decides at construction whether updateBundle applies diff patches (base version files
      // present) or does a total install.
      mUseDiffPatch = VesselDynamic.getBundleManager().checkIfBundleBaseVersionFileExist(bundle.getBundleInfo(), bundle.getBundleId());
    }

    /**
     * Extraction must succeed before any patching starts; a failed extraction returns false
     * without calling updateBundle.
     */
    boolean installSingleBundle() {
      // When a redirect is registered and reports support, its result is returned instead of
      // running the body; the same guard opens every task method.
      if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22764);
        if (proxyResult.isSupported) {
          return (boolean) proxyResult.result;
        }
      }

      if (extractToInstallDir()) {
        return updateBundle();
      } else {
        return false;
      }
    }

    /**
     * Sends a start event, installs, and invokes the callback with the result before sending the
     * success or failure events. The failure event here is sent with a null throwable even for
     * mock tasks, unlike reportFailEvent.
     */
    @Override protected Boolean doInBackground(Void... voids) {
      if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{voids}, this, changeQuickRedirect, false, 22761);
        if (proxyResult.isSupported) {
          return (Boolean) proxyResult.result;
        }
      }

      // The elapsed time sent with the success event covers extraction, patching and resource
      // decoding.
      long startTime = System.currentTimeMillis();
      PluginReportManager.getInstance().notifyPluginEvent(20000,
          mBundle);
      boolean success = installSingleBundle();
      if (mCallback != null) {
        mCallback.onInstallFinished(success);
      }
      if (success) {
        PluginReportManager.getInstance()
            .notifyPluginSuccessEvent(21000, mBundle,
                System.currentTimeMillis() - startTime);
        VesselDynamic.getAdapter().getDynamicListener().onBundleInstallSuccess(mBundle);
        if (VesselDynamic.isDebug()) {
          // Posted to the main looper because this code runs on a worker thread.
          new Handler(Looper.getMainLooper()).post(() -> {
            if (changeQuickRedirect != null) {
              PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 22760);
              if (proxyResult.isSupported) {
                return;
              }
            }

            Toast.makeText(VesselDynamic.getContext(),
                String.format("Bundle(%s) installed", mBundle.generateBundleName()),
                Toast.LENGTH_SHORT).show();
          });

        }
      } else {
        PluginReportManager.getInstance()
            .notifyPluginErrorEvent(22000, mBundle, null);
        VesselDynamic.getAdapter().getDynamicListener().onBundleInstallFail(mBundle);
        if (VesselDynamic.isDebug()) {
          new Handler(Looper.getMainLooper()).post(() -> {
            if (changeQuickRedirect != null) {
              PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 22759);
              if (proxyResult.isSupported) {
                return;
              }
            }

            Toast.makeText(VesselDynamic.getContext(),
                String.format("Bundle(%s) install fail", mBundle.generateBundleName()),
                Toast.LENGTH_SHORT).show();
          });
        }
      }
      return success;
    }

    /**
     * Only the first value is forwarded to the error notifier.
     */
    @Override protected void onProgressUpdate(String... values) {
      if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{values}, this, changeQuickRedirect, false, 22753);
        if (proxyResult.isSupported) {
          return;
        }
      }

      VesselDynamic.getAdapter().getErrorInfoNotifier().onErrorInfo(values[0]);
    }

    /**
     * Tries decompression up to three times. An attempt counts only when the decompress call
     * returns true and the target folder exists with at least one entry; after a failed attempt
     * the folder goes through a helper before the retry.
     */
    private boolean extractInternal(Bundle bundle, File sourceZip) {
      if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle, sourceZip}, this, changeQuickRedirect, false, 22758);
        if (proxyResult.isSupported) {
          return (boolean) proxyResult.result;
        }
      }

      try {
        //目标文件夹
        File targetFolder = getBundleInstallDir(bundle);

        DynamicLogger.d(TAG, String.format("Ready to extract file from %s -> %s",
            sourceZip.getAbsolutePath(), targetFolder.getAbsolutePath()));

        boolean decSuccess = false;

        for (int i = 0; i < 3; i++) {
          if (ZipUtils.decompressZipFile(sourceZip, targetFolder)
              && targetFolder.exists() && targetFolder.listFiles().length > 0) {
            decSuccess = true;
            break;
          }
          b_2.e(targetFolder.getAbsolutePath());
        }

        if (!decSuccess) {
          DynamicLogger.e(TAG, "Bundle: " + bundle.generateBundleName() + " decompress fail");
          b_2.d(targetFolder.getAbsolutePath());
          // Thrown only so the catch below logs it, reports 22008 and returns false;
          // extractToInstallDir then reports 22016 as well.
          throw new Exception("Bundle: " + bundle.generateBundleName() + " decompress fail");
        }
        return true;
      } catch (Exception e) {
        DynamicLogger.e(TAG, "extractInternal exception:", e);
        reportFailEvent(22008, e);
        return false;
      }
    }

    private boolean extractToInstallDir() {
      if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22754);
        if (proxyResult.isSupported) {
          return (boolean) proxyResult.result;
        }
      }

      try {
        // The zip path comes from the downloader for this bundle's info and id; a missing file is
        // reported as 22015.
        File sourceZip = new File(
                VesselDynamic.getBundleManager().getDownloader()
                .getBundleDownloadFilePath(mBundle.getBundleInfo(), mBundle.getBundleId()));
        if (!sourceZip.exists()) {
          reportFailEvent(22015, null);
          return false;
        }

        File targetFolder = getBundleInstallDir(mBundle);
        String targetFolderPath = targetFolder.getAbsolutePath();
        b_2.d(targetFolderPath);
        mCheckedFile.remove(sourceZip.getAbsolutePath());
        if (!b_2.c(targetFolderPath)) {
          reportFailEvent(22009, null);
          return false;
        }
        // The install dir was cleared above, so the path is dropped from the set and extraction
        // runs again.
        if (!mCheckedFile.contains(sourceZip.getAbsolutePath())) {
          if (!extractInternal(mBundle, sourceZip)) {
            reportFailEvent(22016, null);
            return false;
          }
          // Recorded only after a successful extraction, so a failed zip is extracted again on the
          // next attempt.
          mCheckedFile.add(sourceZip.getAbsolutePath());
        }
        return true;
      } catch (Exception e) {
        DynamicLogger.e(TAG, "extractToInstallDir exception:", e);
        // Unexpected exceptions end here as 22018 and fall through to return false.
        reportFailEvent(22018, e);
      }
      return false;
    }

    /**
     * Writes one resource to output. For add, the payload bytes are the file content. For patch,
     * the payload is a binary diff applied to a base asset: a base bundle reads the asset by
     * relative name from the app assets, while a sub bundle reads the absolute path of its
     * base-version file. Other types write nothing and still return true.
     */
    private boolean updateSingleResource(ResourceDiffType type, byte[] resPatch, String baseAssetName, File output) {
      if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, resPatch, baseAssetName, output}, this, changeQuickRedirect, false, 22757);
        if (proxyResult.isSupported) {
          return (boolean) proxyResult.result;
        }
      }

      try {
        // The output is opened before the type is checked, so it is truncated even if patching
        // later fails.
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(output));
        File outParent = output.getParentFile();

        DynamicLogger.d(TAG, String.format("updateSingleResource(%s): type:%d, %s -> %s", mBundle.generateBundleName(),type.ordinal(), baseAssetName, output.getAbsolutePath()));
        try {
          if (type == ResourceDiffType.add) {
            outputStream.write(resPatch);
          } else if (type == ResourceDiffType.patch) {
            BufferedInputStream resPatchInputStream = new BufferedInputStream(new ByteArrayInputStream(resPatch));
            BufferedInputStream assetInputStream;
            if (mBundle.isBaseBundle()) {
              assetInputStream = new BufferedInputStream(VesselDynamic.getContext().getAssets().open(baseAssetName));
            } else {
              assetInputStream = new BufferedInputStream(new FileInputStream(baseAssetName));
            }
            File assetFile = null;
            if (mBundle.isBaseBundle()) {
              // A base bundle's asset is copied to "<output>.temporary" beside the output because
              // applyPatch reads its source through RandomAccessFile, which needs a real file
              // rather than an asset stream.
              assetFile = new File(outParent, output.getName() + ".temporary");
              b_2.a(assetFile.getAbsolutePath());
              BufferedOutputStream assetOutputStream = new BufferedOutputStream(new FileOutputStream(assetFile));

              try {
                int len;
                byte[] buff = new byte[4096];
                while ((len = assetInputStream.read(buff)) != -1) {
                  assetOutputStream.write(buff, 0, len);
                }
              } finally {
                assetOutputStream.close();
                assetInputStream.close();
              }
            } else {
              assetFile = new File(baseAssetName);
              assetInputStream.close();
            }

            // Only applyPatch failures report 22011; other IO errors are only logged by the outer
            // catch, and the method returns false.
            try {
              BsPatch.applyPatch(new RandomAccessFile(assetFile, "r"), outputStream, resPatchInputStream);
              if (VesselDynamic.isDebug()) {
                DynamicLogger.d(TAG, String.format("res %s ok, origin:%s, output:%s", baseAssetName, c_2.a(assetFile), c_2.a(output)));
              }
            } catch (Exception e) {
              DynamicLogger.e(TAG, "applyPatch exception:", e);
              reportFailEvent(22011, e);
              return false;
            } finally {
              // The temporary copy exists only for base bundles, so only then is it handed to the
              // helper after patching.
              if (mBundle.isBaseBundle()) {
                b_2.a(assetFile.getAbsolutePath());
              }
              resPatchInputStream.close();
            }
          }
        } catch (Exception e) {
          // Rethrown so the finally closes the output stream while the outer catch logs and
          // returns false.
          throw e;
        } finally {
          outputStream.close();
        }
        return true;
      } catch (Exception e) {
        DynamicLogger.e(TAG, "updateSingleResource exception:", e);
      }

      return false;
    }

    /**
     * Decodes resource.patch. The header holds five 32-bit values (magic, total size, version, two
     * reserved) followed by the entry count. Each entry is a type byte; for add or patch it
     * continues with name length, name, digest length, digest, payload size and payload. A running
     * byte count must end equal to the header's total size.
     */
    private boolean decodeAndUpdateResource() {
      if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22752);
        if (proxyResult.isSupported) {
          return (boolean) proxyResult.result;
        }
      }

      BufferedInputStream resDiff = null;
      try {
        File resPath = new File(getBundleInstallDir(mBundle), DefaultBdcBundleInstaller.RESOURCE_PATCH_NAME);
        if (!b_2.b(resPath.getAbsolutePath())) {
          DynamicLogger.d(TAG, "resource patch is missing:" + resPath.getAbsolutePath());
          return false;
        }
        resDiff = new BufferedInputStream(new FileInputStream(resPath));

        int curPos = 0;
        int magic = StreamUtils.readByteAsInt32(resDiff);
        if (magic != DefaultBdcBundleInstaller.MAGIC_NUMBER) {
          return false;
        }

        int patchSize = StreamUtils.readByteAsInt32(resDiff);
        if (patchSize < 0) {
          return false;
        }
        int version = StreamUtils.readByteAsInt32(resDiff);
        if (version <= 0) {
          return false;
        }

        //reserved
        StreamUtils.readByteAsInt32(resDiff);
        StreamUtils.readByteAsInt32(resDiff);

        // Counts the five header values plus the entry count read next: 6 × 4 = 24 bytes.
        curPos += 24;

        int resDiffCount = StreamUtils.readByteAsInt32(resDiff);

        // Zero entries succeed without touching the output folder; a negative count rejects the
        // file.
        if (resDiffCount == 0) {
          return true;
        } else if (resDiffCount < 0) {
          return false;
        }

        File resOutputDir = getOutputResourceDir(mBundle);

        if (!b_2.b(resOutputDir.getAbsolutePath()) &&
                !b_2.c(resOutputDir.getAbsolutePath())) {
          return false;
        }

        // An add or patch entry adds 1 + 4 + nameLen + 4 + md5Len + 4 + size bytes, e.g. name
        // length 7, digest length 32 and payload 100 give 152. Types rm and same read and count
        // only their type byte.
        for (int i = 0; i < resDiffCount; i++) {
          int resType = StreamUtils.readSingleByte(resDiff);
          curPos++;
          if (resType == ResourceDiffType.add.ordinal() || resType == ResourceDiffType.patch.ordinal()) {
            int fileNameLen = StreamUtils.readByteAsInt32(resDiff);
            curPos += 4;
            String fileName = StreamUtils.readByteByLengthToUtf8(resDiff, fileNameLen);
            int md5Len = StreamUtils.readByteAsInt32(resDiff);
            String md5 = StreamUtils.readByteByLengthToUtf8(resDiff, md5Len);
            int resSize = StreamUtils.readByteAsInt32(resDiff);
            curPos += fileNameLen + 4 + md5Len + 4;
            byte[] resPatch = StreamUtils.readByteByLengthToBytes(resDiff, resSize);
            String md5Now = c_2.a(resPatch);
            // An entry whose payload digest differs from the recorded one is not applied.
            if (!md5Now.equals(md5)) {
              continue;
            }
            curPos += resSize;
            boolean skip = false;

            if (VesselDynamic.isDebug() ) {
              for (String skipAsset : SKIP_ASSETS) {
                if (new File(fileName).getName()
                    .equals(skipAsset)) {
                  skip = true;
                  break;
                }
              }
            }

            if (skip) {
              continue;
            }

            File resOutput = new File(resOutputDir, fileName);
            // Canonical containment keeps entries such as "../x" from writing outside the output
            // folder; such entries are logged and skipped, not treated as failures.
            if (!isInsideDir(resOutputDir, resOutput)) {
              DynamicLogger.e(TAG, "Resource entry outside output dir: " + fileName);
              continue;
            }
            // When the parent folder passes neither helper the entry is silently skipped.
            if (b_2.b(resOutput.getParent()) || b_2.c(resOutput.getParent())) {
              String baseAssetName = "";
              if (!mBundle.isBaseBundle()) {
                // Sub bundle patches read from the base-version asset folder, checked with the
                // same containment rule; base bundles pass the relative name, which
                // updateSingleResource opens from the app assets.
                File baseResourceDir = getStandaloneSubBundleOutputResourceDir(mBundle, true);
                File baseAssetFile = new File(baseResourceDir, fileName);
                if (!isInsideDir(baseResourceDir, baseAssetFile)) {
                  DynamicLogger.e(TAG, "Resource entry outside base dir: " + fileName);
                  continue;
                }
                baseAssetName = baseAssetFile.getAbsolutePath();
              } else {
                baseAssetName = fileName;
              }
              //删除输出文件
              b_2.a(resOutput.getAbsolutePath());
              ResourceDiffType type = resType == ResourceDiffType.add.ordinal() ? ResourceDiffType.add : ResourceDiffType.patch;
              // Add entries get an empty base name because no source is read; one failing entry
              // aborts the whole decode, leaving earlier outputs in place.
              if (!updateSingleResource(
                      type,
                      resPatch,
                      resType == ResourceDiffType.patch.ordinal() ? baseAssetName : "",
                      resOutput)) {
                return false;
              }
            }
          }
        }
        // The thrown exception is caught below, so a size mismatch makes the method return false.
        if (curPos != patchSize) {
          throw new Exception("Read bytes is not match with the patch size");
        }
        DynamicLogger.d(TAG, "Resource patch ok");
        return true;
      } catch (Exception e) {
        DynamicLogger.e(TAG, "decodeAndUpdateResource exception:", e);
      } finally {
        // The patch stream is closed on every path; a close failure is only logged.
        if (resDiff != null) {
          try {
            resDiff.close();
          } catch (IOException e) {
            DynamicLogger.e(TAG, "decodeAndUpdateResource close exception:", e);
          }
        }
      }
      return false;
    }

    /**
     * Total install for sub bundles when no base version files exist. The target-version
     * standalone dir goes through a helper first, then the ABI lib folder and the asset folder
     * must both be created, or 22009 is reported.
     */
    private boolean installTotalBundleInternal() {
      if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22756);
        if (proxyResult.isSupported) {
          return (boolean) proxyResult.result;
        }
      }

      if (mBundle.isBaseBundle()) {
        DynamicLogger.d(TAG, "Total installation is not for the base bundle");
        return false;
      }

      //全量先删除所有内容
      b_2.d(getStandaloneSubBundleOutputDir(mBundle, false).getAbsolutePath());
      File libOutputDir = getStandaloneSubBundleOutputLibWithAbiDir(mBundle, false);
      File assetOutputDir = getStandaloneSubBundleOutputResourceDir(mBundle, false);
      if (!b_2.c(libOutputDir.getAbsolutePath()) ||
          !b_2.c(assetOutputDir.getAbsolutePath())) {
        reportFailEvent(22009, null);
        return false;
      }

      File zipFileDir = getBundleInstallDir(mBundle);

      //so移动到输出目录，资源补丁解码合并
      for (File file : zipFileDir.listFiles()) {
        if (file.isFile()) {
          if (file.getName().endsWith(".so")) {
            b_2.a(file.getAbsolutePath(),
                new File(libOutputDir, file.getName()).getAbsolutePath());
            DynamicLogger.d(TAG, "Rename total so:" + c_2.a(new File(libOutputDir, file.getName()).getAbsolutePath()));
          } else if (file.getName().endsWith(".patch")) {
            DynamicLogger.d(TAG, "Rename total resource patch:" + c_2.a(new File(zipFileDir, file.getName()).getAbsolutePath()));
            if (!decodeAndUpdateResource()) {
              reportFailEvent(22017, null);
              return false;
            }
          } else {
            DynamicLogger.d(TAG, "Skip file:" + file.getAbsolutePath());
          }
        }
      }
      return true;
    }

    /**
     * Diff install. Base bundle: libapp.patch in the install dir is applied to libapp.so from the
     * app's native library dir, writing {install}/libs/libapp.so. Sub bundle: each loading unit's
     * patch is applied to its base-version standalone library, or the full library is moved when
     * there is no patch. Afterwards resource.patch is decoded when present.
     */
    private boolean updateDiffBundleInternal() throws IOException {
      if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22762);
        if (proxyResult.isSupported) {
          return (boolean) proxyResult.result;
        }
      }

      //SO输出路径
      File libOutputDir = getOutputLibDir(mBundle);
      // The library output folder goes through a helper and then must be created; failure is
      // reported as 22009.
      b_2.d(libOutputDir.getAbsolutePath());
      if (!b_2.c(libOutputDir.getAbsolutePath())) {
        reportFailEvent(22009, null);
        return false;
      }

      File zipFileDir = getBundleInstallDir(mBundle);
      //如果是基础包
      if (mBundle.isBaseBundle()) {
        //基础包也就一个so
        File patchInSource = new File(zipFileDir, BASE_ELF_PATCH_NAME);
        if (patchInSource.exists()) {
          String nativeDir = VesselDynamic.getContext().getApplicationInfo().nativeLibraryDir;
          String baseElfName = BASE_ELF_FILE_NAME;
          File baseElf = new File(nativeDir, baseElfName);
          if (b_2.b(baseElf.getAbsolutePath())) {
            // The old digest is compared only in debug mode, under key "1"; a mismatch returns
            // false without sending an event.
            if (VesselDynamic.isDebug() && !TextUtils.isEmpty(mBundle.getCodePatchOldMd5("1")) && !TextUtils.equals(mBundle.getCodePatchOldMd5("1"), c_2.a(baseElf))) {
              DynamicLogger.d(TAG, String.format("Base pkg's md5 is not match, current:%s, patch expect: %s", c_2.a(baseElf), mBundle.getCodePatchOldMd5("1")));
              return false;
            }
            File finalOutputFile = new File(libOutputDir, baseElfName);
            b_2.a(finalOutputFile.getAbsolutePath());
            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(finalOutputFile));
            BufferedInputStream patchInputStream = new BufferedInputStream(new FileInputStream(patchInSource));
            try {
              BsPatch.applyPatch(new RandomAccessFile(baseElf, "r"), outputStream, patchInputStream);
              // The new digest, when recorded, is always checked after patching; a mismatch
              // returns false without sending an event.
              if (!TextUtils.isEmpty(mBundle.getCodePatchNewMd5("1")) && !TextUtils.equals(c_2.a(finalOutputFile), mBundle.getCodePatchNewMd5("1"))) {
                DynamicLogger.d(TAG, String.format("Target pkg's md5 is not match, current:%s, patch expect: %s", c_2.a(finalOutputFile), mBundle.getCodePatchNewMd5("1")));
                return false;
              }
              if (VesselDynamic.isDebug()) {
                DynamicLogger.d(TAG, String.format("Base pkg ok, origin:%s, patch:%s, output:%s", c_2.a(baseElf), c_2.a(patchInSource), c_2.a(finalOutputFile)));
              }
            } catch (Exception e) {
              DynamicLogger.e(TAG, "Base applyPatch fail:", e);
              reportFailEvent(22010, e);
              return false;
            } finally {
              outputStream.close();
              patchInputStream.close();
            }
          } else {
            // The shipped libapp.so did not pass the check in the native library dir, reported as
            // 22012.
            reportFailEvent(22012, null);
            return false;
          }

        } else {
          // A base bundle without a code patch is not an error; control continues to the resource
          // step.
          DynamicLogger.d(TAG, String.format("Base bundle(%s) without code patch: %s", mBundle.generateBundleName(), BASE_ELF_PATCH_NAME));
        }
      } else {//非基础包，可能有分包需要更新
        List<Integer> unitIds = mBundle.getLoadingUnitIds();
        if (unitIds == null || unitIds.isEmpty()) {
          DynamicLogger.d(TAG, String.format("Sub bundle(%s) without loadingUnit.", mBundle.generateBundleName(), BASE_ELF_PATCH_NAME));
        } else {
          // The target-version standalone dir is handled first, then its deferred_libs and
          // deferred_assets folders are created.
          b_2.d(getStandaloneSubBundleOutputDir(mBundle, false).getAbsolutePath());
          b_2.c(getStandaloneSubBundleOutputLibDir(mBundle, false).getAbsolutePath());
          b_2.c(getStandaloneSubBundleOutputResourceDir(mBundle, false).getAbsolutePath());
          // Digest maps are keyed by the unit id as a string. For example, unit 2 with base
          // version 100 and target 120 patches
          // .dc_sub_module/100/{component}/deferred_libs/{abi}/libapp.so-2.part.so with
          // install/libapp.so-2.part.patch into the same path under 120.
          for (int unitId : unitIds) {
            File patchInSource = getSubBundleInstallLibPatchFile(mBundle, unitId);
            File patchSourceFileForStandAlone = getStandaloneSubBundleOutputLibFile(mBundle, unitId, true);
            File finalSourceFileForStandAlone = getSubBundleInstallLibFile(mBundle, unitId);
            if (b_2.b(patchInSource.getAbsolutePath()) && b_2.b(patchSourceFileForStandAlone.getAbsolutePath())) {
              if (VesselDynamic.isDebug() && !TextUtils.isEmpty(mBundle.getCodePatchOldMd5(String.valueOf(unitId))) && !TextUtils.equals(mBundle.getCodePatchOldMd5(String.valueOf(unitId)), c_2.a(patchSourceFileForStandAlone))) {
                DynamicLogger.d(TAG, String.format("Sub Base pkg's md5 is not match, current:%s, patch expect: %s", c_2.a(patchSourceFileForStandAlone), mBundle.getCodePatchOldMd5(String.valueOf(unitId))));
                return false;
              }
              if (!b_2.c(getStandaloneSubBundleOutputLibWithAbiDir(mBundle, false).getAbsolutePath())) {
                reportFailEvent(22009, null);
                return false;
              }
              File finalOutputFile = getStandaloneSubBundleOutputLibFile(mBundle, unitId, false);
              BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(finalOutputFile));
              BufferedInputStream patchInputStream = new BufferedInputStream(new FileInputStream(patchInSource));

              try {
                BsPatch.applyPatch(new RandomAccessFile(patchSourceFileForStandAlone, "r"), outputStream, patchInputStream);
                if (!TextUtils.isEmpty(mBundle.getCodePatchNewMd5(String.valueOf(unitId))) && !TextUtils.equals(c_2.a(finalOutputFile), mBundle.getCodePatchNewMd5(String.valueOf(unitId)))) {
                  DynamicLogger.d(TAG, String.format("Sub Target pkg's md5 is not match, current:%s, patch expect: %s", c_2.a(finalOutputFile), mBundle.getCodePatchNewMd5(String.valueOf(unitId))));
                  return false;
                }
                if (VesselDynamic.isDebug()) {
                  DynamicLogger.d(TAG, String.format("Sub bundle(%d) pkg %s ok, origin:%s, patch:%s, output:%s", unitId, patchSourceFileForStandAlone, c_2.a(patchSourceFileForStandAlone), c_2.a(patchInSource), c_2.a(finalOutputFile)));
                }
              } catch (Exception e) {
                DynamicLogger.e(TAG, "Sub applyPatch fail:", e);
                reportFailEvent(22014, e);
                return false;
              } finally {
                outputStream.close();
                patchInputStream.close();
              }
            } else if (b_2.b(finalSourceFileForStandAlone.getAbsolutePath())) {//没有补丁时直接使用完整的分包so
              if (!b_2.b(getStandaloneSubBundleOutputLibWithAbiDir(mBundle, false).getAbsolutePath())
                  && !b_2.c(getStandaloneSubBundleOutputLibWithAbiDir(mBundle, false).getAbsolutePath())) {
                reportFailEvent(22009, null);
                return false;
              }
              if (!finalSourceFileForStandAlone.renameTo(getStandaloneSubBundleOutputLibFile(mBundle, unitId, false))) {
                reportFailEvent(22014, null);
                return false;
              }
            } else {
              // Neither a usable patch pair nor a full library exists for this unit, so the whole
              // install fails.
              DynamicLogger.d(TAG, String.format("Sub bundle(%s) install failed.", mBundle.generateBundleName()));
              reportFailEvent(22014, null);
              return false;
            }
          }
        }
      }

      // Checked for base and sub bundles alike, after the library step.
      File resPath = new File(getBundleInstallDir(mBundle), RESOURCE_PATCH_NAME);
      if (resPath.exists()) {
        if (!decodeAndUpdateResource()) {
          reportFailEvent(22017, null);
          return false;
        }
      } else {
        DynamicLogger.d(TAG, String.format("Bundle(%s) without resource patch", mBundle.generateBundleName()));
      }
      return true;
    }

    /**
     * Canonical paths resolve ".." and symbolic links. The separator suffix means "/a/assets2"
     * does not count as inside "/a/assets", and the folder itself does not count either; an
     * IOException propagates to the caller's catch.
     */
    private boolean isInsideDir(File dir, File file) throws IOException {
      String dirPath = dir.getCanonicalPath();
      String filePath = file.getCanonicalPath();
      return filePath.startsWith(dirPath + File.separator);
    }

    /**
     * Mock tasks send no error events through this path, so local test installs do not reach the
     * report manager.
     */
    private void reportFailEvent(int plugin_event_code, Throwable tr) {
      if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{plugin_event_code, tr}, this, changeQuickRedirect, false, 22763);
        if (proxyResult.isSupported) {
          return;
        }
      }

      if (!mMock) {
        PluginReportManager.getInstance()
                .notifyPluginErrorEvent(plugin_event_code, mBundle, tr);
      }
    }

    /**
     * Requires a non-empty install dir from extraction, then chooses the diff or total path from
     * mUseDiffPatch. An IOException thrown by the diff path is reported as 22019.
     */
    private boolean updateBundle(){
      if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22755);
        if (proxyResult.isSupported) {
          return (boolean) proxyResult.result;
        }
      }

      try {
        File zipFileDir = getBundleInstallDir(mBundle);
        if (!zipFileDir.exists() || zipFileDir.listFiles().length == 0) {
          return false;
        }

        //使用差量更新
        if (mUseDiffPatch) {
          if (!updateDiffBundleInternal()) {
            return false;
          }
        } else {//全量
          if (!installTotalBundleInternal()) {
            return false;
          }
        }

        return true;
      } catch (Exception e) {
        DynamicLogger.e(TAG, "updateBundle exception:", e);
        reportFailEvent(22019, e);
      }
      return false;
    }

    /**
     * Results were already delivered in doInBackground, so nothing remains for the UI thread.
     */
    @Override protected void onPostExecute(Boolean aBoolean) {
    }
  }

  /**
   * Ordinals are the type byte values in resource.patch (add 0, rm 1, same 2, patch 3), compared
   * through ordinal(), so the order of the constants must not change.
   */
  private enum ResourceDiffType {
    add, rm, same, patch
  }
}
