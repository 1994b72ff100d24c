package com.bytedance.flutter.dynamicart.manage;

/**
 * The kernel apps (dynamic Dart packages) that the dynamic runtime has installed, by package name.
 * None is installed in this build: the runtime's DynamicArt mode is refused (BdcDynamicImpl) and
 * its plugin config URL is empty, as HostDynamicImpl answers too.
 */
public class KernelAppManager {
    private static final KernelAppManager INSTANCE = new KernelAppManager();

    public static KernelAppManager getInstance() {
        return INSTANCE;
    }

    /** The installed kernel app of that package, or null when there is none. */
    public KernelApp getKernelApp(String packageName) {
        return null;
    }
}
