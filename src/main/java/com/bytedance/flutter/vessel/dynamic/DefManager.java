/*
 * Maps each DynamicMode to the concrete classes for five roles: server config manager, bundle
 * manager, installer, verifier and downloader. The inject methods record one class per mode,
 * replacing any earlier one. The generate methods look the class up and build a new instance by
 * reflection on every call. tryInjectDefaultDef fills only the DeferredComponent slots that are
 * still empty with the DefaultBdc classes. Registrations made before it therefore survive, and
 * injections made after it override the defaults. No class is registered for DynamicArt here, so
 * generating for that mode throws until something injects one. All maps are static and shared
 * process-wide.
 */
package com.bytedance.flutter.vessel.dynamic;

import com.bytedance.flutter.vessel.dynamic.bdc.DefaultBdcBundleDownloader;
import com.bytedance.flutter.vessel.dynamic.bdc.DefaultBdcBundleInstaller;
import com.bytedance.flutter.vessel.dynamic.bdc.DefaultBdcBundleManager;
import com.bytedance.flutter.vessel.dynamic.bdc.DefaultBdcBundleVerifier;
import com.bytedance.flutter.vessel.dynamic.bdc.DefaultBdcServerConfigManager;
import com.bytedance.flutter.vessel.dynamic.network.BaseServerConfigManager;
import com.bytedance.flutter.vessel.dynamic.pkg.BaseBundleManager;
import com.bytedance.flutter.vessel.dynamic.pkg.IBundleDownloader;
import com.bytedance.flutter.vessel.dynamic.pkg.IBundleInstaller;
import com.bytedance.flutter.vessel.dynamic.pkg.IBundleVerifier;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

public class DefManager {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * One map per role, all keyed by mode; put replaces, so each map holds at most one class per
   * mode.
   */
  private static Map<DynamicMode, Class<? extends BaseServerConfigManager>> sServerConfigInstanceDef = new HashMap<>();
  private static Map<DynamicMode, Class<? extends BaseBundleManager>> sBundleInstanceDef = new HashMap<>();
  private static Map<DynamicMode, Class<? extends IBundleInstaller>> sBundleInstallerDef = new HashMap<>();
  private static Map<DynamicMode, Class<? extends IBundleVerifier>> sBundleVerifierDef = new HashMap<>();
  private static Map<DynamicMode, Class<? extends IBundleDownloader>> sBundleDownloaderDef = new HashMap<>();


  public static BaseServerConfigManager generateServerConfigManager(DynamicMode mode)
      throws InstantiationException, IllegalAccessException {

    PatchProxyResult result = PatchProxy.proxy(new Object[] {mode}, null, changeQuickRedirect, true, 22725);
    if (result.isSupported) {
      return (BaseServerConfigManager) result.result;
    }

    // A mode that was never injected fails here with IllegalStateException instead of returning
    // null.
    if (!sServerConfigInstanceDef.containsKey(mode)) {
      throw new IllegalStateException("Missing IServerConfigManager def for mode: " + mode);
    }
    try {
      // Class.newInstance calls the no-argument constructor, so the registered class needs an
      // accessible one, otherwise InstantiationException or IllegalAccessException reaches the
      // caller; each call yields a new object.
      return sServerConfigInstanceDef.get(mode).newInstance();
    } catch (InstantiationException e) {
      throw e;
    }
  }

  public static void injectServerConfigDef(DynamicMode mode, Class<? extends BaseServerConfigManager> clz) {

    if (PatchProxy.proxy(new Object[] {mode, clz}, null, changeQuickRedirect, true, 22721).isSupported) {
      return;
    }

    // Overwrites any earlier class for this mode, including a default placed by
    // tryInjectDefaultDef.
    sServerConfigInstanceDef.put(mode, clz);
  }

  public static BaseBundleManager generateBundleManager(DynamicMode mode) throws InstantiationException, IllegalAccessException {
    PatchProxyResult result = PatchProxy.proxy(new Object[] {mode}, null, changeQuickRedirect, true, 22723);
    if (result.isSupported) {
      return (BaseBundleManager) result.result;
    }

    if (!sBundleInstanceDef.containsKey(mode)) {
      throw new IllegalStateException("Missing IBundleManager def for mode: " + mode);
    }
    try {
      // Same lookup-then-reflect steps as generateServerConfigManager: a fresh bundle manager per
      // call, nothing cached.
      return sBundleInstanceDef.get(mode).newInstance();
    } catch (InstantiationException e) {
      throw e;
    }
  }

  public static void injectBundleManagerDef(DynamicMode mode, Class<? extends BaseBundleManager> clz) {
    if (PatchProxy.proxy(new Object[] {mode, clz}, null, changeQuickRedirect, true, 22720).isSupported) {
      return;
    }

    sBundleInstanceDef.put(mode, clz);
  }

  public static IBundleInstaller generateBundleInstaller(DynamicMode mode)
      throws InstantiationException, IllegalAccessException {
    PatchProxyResult result = PatchProxy.proxy(new Object[] {mode}, null, changeQuickRedirect, true, 22719);
    if (result.isSupported) {
      return (IBundleInstaller) result.result;
    }

    if (!sBundleInstallerDef.containsKey(mode)) {
      throw new IllegalStateException("Missing IBundleInstaller def for mode: " + mode);
    }
    try {
      // Each call builds a separate installer; callers that need one shared instance must keep it
      // themselves.
      return sBundleInstallerDef.get(mode).newInstance();
    } catch (InstantiationException e) {
      throw e;
    }
  }

  public static IBundleDownloader generateBundleDownloader(DynamicMode mode)
      throws InstantiationException, IllegalAccessException {
    PatchProxyResult result = PatchProxy.proxy(new Object[] {mode}, null, changeQuickRedirect, true, 22726);
    if (result.isSupported) {
      return (IBundleDownloader) result.result;
    }

    if (!sBundleDownloaderDef.containsKey(mode)) {
      throw new IllegalStateException("Missing IBundleDownloader def for mode: " + mode);
    }
    try {
      // Same contract as the other generators: IllegalStateException when unregistered, a new
      // downloader otherwise.
      return sBundleDownloaderDef.get(mode).newInstance();
    } catch (InstantiationException e) {
      throw e;
    }
  }

  public static void injectBundleInstallerDef(DynamicMode mode, Class<? extends IBundleInstaller> clz) {
    if (PatchProxy.proxy(new Object[] {mode, clz}, null, changeQuickRedirect, true, 22724).isSupported) {
      return;
    }

    sBundleInstallerDef.put(mode, clz);
  }

  public static void injectBundleDownloaderDef(DynamicMode mode, Class<? extends IBundleDownloader> clz) {
    if (PatchProxy.proxy(new Object[] {mode, clz}, null, changeQuickRedirect, true, 22718).isSupported) {
      return;
    }

    sBundleDownloaderDef.put(mode, clz);
  }

  public static IBundleVerifier generateBundleVerifier(DynamicMode mode)
      throws InstantiationException, IllegalAccessException {
    PatchProxyResult result = PatchProxy.proxy(new Object[] {mode}, null, changeQuickRedirect, true, 22717);
    if (result.isSupported) {
      return (IBundleVerifier) result.result;
    }

    if (!sBundleVerifierDef.containsKey(mode)) {
      throw new IllegalStateException("Missing IBundleVerifier def for mode: " + mode);
    }
    try {
      // Same contract as the other generators: IllegalStateException when unregistered, a new
      // verifier otherwise.
      return sBundleVerifierDef.get(mode).newInstance();
    } catch (InstantiationException e) {
      throw e;
    }
  }

  public static void injectBundleVerifierDef(DynamicMode mode, Class<? extends IBundleVerifier> clz) {
    if (PatchProxy.proxy(new Object[] {mode, clz}, null, changeQuickRedirect, true, 22727).isSupported) {
      return;
    }

    sBundleVerifierDef.put(mode, clz);
  }

  /**
   * Idempotent: each containsKey check skips a role already registered for DeferredComponent, so
   * repeat calls or earlier custom injections are left intact.
   */
  public static void tryInjectDefaultDef() {
    if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22722).isSupported) {
      return;
    }

    if (!sServerConfigInstanceDef.containsKey(DynamicMode.DeferredComponent)) {
      // Registers through the inject method rather than a direct put, so the PatchProxy guard
      // there also applies.
      injectServerConfigDef(DynamicMode.DeferredComponent, DefaultBdcServerConfigManager.class);
    }

    if (!sBundleInstanceDef.containsKey(DynamicMode.DeferredComponent)) {
      injectBundleManagerDef(DynamicMode.DeferredComponent, DefaultBdcBundleManager.class);
    }

    if (!sBundleVerifierDef.containsKey(DynamicMode.DeferredComponent)) {
      injectBundleVerifierDef(DynamicMode.DeferredComponent, DefaultBdcBundleVerifier.class);
    }

    if (!sBundleInstallerDef.containsKey(DynamicMode.DeferredComponent)) {
      injectBundleInstallerDef(DynamicMode.DeferredComponent, DefaultBdcBundleInstaller.class);
    }

    if (!sBundleDownloaderDef.containsKey(DynamicMode.DeferredComponent)) {
      injectBundleDownloaderDef(DynamicMode.DeferredComponent, DefaultBdcBundleDownloader.class);
    }
  }
}
