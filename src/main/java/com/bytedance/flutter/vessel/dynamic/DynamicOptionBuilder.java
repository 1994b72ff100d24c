/*
 * Fluent builder for DynamicOption. getBdcBuilder is the only way to obtain one, and it fixes the
 * mode to DeferredComponent. Each setter changes one field and returns this for chaining. build
 * passes the current values to DynamicOption's full constructor. build may be called repeatedly,
 * and each call returns a new DynamicOption that shares the builder's NetworkOption reference.
 */
package com.bytedance.flutter.vessel.dynamic;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class DynamicOptionBuilder {

  public static ChangeQuickRedirect changeQuickRedirect;

  private DynamicMode dynamicMode;
  // 是否为调试模式
  private boolean debug = false;
  // 是否同步更新bundle
  private boolean syncUpdate = false;
  // 启动模式
  private BootMode bootMode = BootMode.Normal;
  private DynamicOption.NetworkOption networkOption = null;
  private boolean testMode = false;

  /**
   * Private, and no setter touches dynamicMode, so a builder never produces a DynamicArt option.
   */
  private DynamicOptionBuilder(DynamicMode mode) {
    dynamicMode = mode;
  }

  public static DynamicOptionBuilder getBdcBuilder() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22731);
    if (result.isSupported) {
      return (DynamicOptionBuilder) result.result;
    }
    return new DynamicOptionBuilder(DynamicMode.DeferredComponent);
  }

  public DynamicOptionBuilder setNetworkOption(DynamicOption.NetworkOption networkOption) {
    this.networkOption = networkOption;
    return this;
  }

  public DynamicOptionBuilder setBootMode(BootMode bootMode) {
    // No null check: a null boot mode reaches DynamicOption unchanged and replaces its Normal
    // default.
    this.bootMode = bootMode;
    return this;
  }

  public DynamicOptionBuilder setIfInDebug(boolean debug) {
    this.debug = debug;
    return this;
  }

  public DynamicOptionBuilder setIfSyncUpdate(boolean syncUpdate) {
    this.syncUpdate = syncUpdate;
    return this;
  }

  public DynamicOptionBuilder setIfInTestMode(boolean mode) {
    this.testMode = mode;
    return this;
  }

  public DynamicOption build() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22730);
    if (result.isSupported) {
      return (DynamicOption) result.result;
    }
    // The argument order matches DynamicOption's six-parameter constructor: syncUpdate maps to
    // forceSyncUpdate and debug maps to isDebugMode.
    return new DynamicOption(dynamicMode, syncUpdate, debug, networkOption, bootMode, testMode);
  }
}
