/*
 * Settings for the dynamic-bundle component: bundle mode, boot mode, sync-update, debug and test
 * flags, and network identifiers. Constructors are package-private and only getters are public, so
 * outside code obtains instances through DynamicOptionBuilder. Every constructor except the empty
 * one routes through init. Normal is used when no boot mode is given, and false when no test flag
 * is given.
 */
package com.bytedance.flutter.vessel.dynamic;

public class DynamicOption {
    /**
     * Mutable holder with public fields defaulting to null and 0; DynamicOption keeps the caller's
     * instance, so later edits show through networkOption().
     */
    public static class NetworkOption {
        public String deviceId = null;
        public int appVersionNum = 0;
        public String channel = null;
    }

    private boolean forceSyncUpdate = false;
    private boolean isDebugMode = false;
    private boolean isTestMode = false;
    private BootMode bootMode = BootMode.Normal;
    private DynamicMode dynamicMode = DynamicMode.DeferredComponent;
    private NetworkOption networkOption = null;

    /**
     * Leaves every field at its initializer: DeferredComponent, BootMode.Normal, all flags false,
     * networkOption null.
     */
    DynamicOption() {
    }

    DynamicOption(DynamicMode dynamicMode, boolean forceSyncUpdate,
                  boolean isDebugMode, NetworkOption networkOption) {
        init(dynamicMode, forceSyncUpdate, isDebugMode, networkOption, BootMode.Normal, false);
    }

    DynamicOption(DynamicMode dynamicMode, boolean forceSyncUpdate,
                  boolean isDebugMode, NetworkOption networkOption, BootMode bootMode) {
        init(dynamicMode, forceSyncUpdate, isDebugMode, networkOption, bootMode, false);
    }

    DynamicOption(DynamicMode dynamicMode, boolean forceSyncUpdate,
                  boolean isDebugMode, NetworkOption networkOption, boolean isTestMode) {
        init(dynamicMode, forceSyncUpdate, isDebugMode, networkOption, BootMode.Normal, isTestMode);
    }

    DynamicOption(DynamicMode dynamicMode, boolean forceSyncUpdate,
                  boolean isDebugMode, NetworkOption networkOption, BootMode bootMode, boolean isTestMode) {
        init(dynamicMode, forceSyncUpdate, isDebugMode, networkOption, bootMode, isTestMode);
    }


    /**
     * Assigns values exactly as given, null included, so a null bootMode or dynamicMode replaces
     * the initializer defaults.
     */
    private void init(DynamicMode dynamicMode, boolean forceSyncUpdate, boolean isDebugMode,
                      NetworkOption networkOption, BootMode bootMode, boolean isTestMode) {
        this.dynamicMode = dynamicMode;
        this.forceSyncUpdate = forceSyncUpdate;
        this.isDebugMode = isDebugMode;
        this.networkOption = networkOption;
        this.bootMode = bootMode;
        this.isTestMode = isTestMode;
    }

    public boolean forceSyncUpdate() {
        return this.forceSyncUpdate;
    }

    public boolean isTestMode() {
        return this.isTestMode;
    }


    public boolean isDebugMode() {
        return this.isDebugMode;
    }

    public DynamicMode dynamicMode() {
        return this.dynamicMode;
    }

    public NetworkOption networkOption() {
        // Null when no NetworkOption was supplied, which is the builder's default.
        return this.networkOption;
    }

    public BootMode bootMode() {
        return this.bootMode;
    }
}
