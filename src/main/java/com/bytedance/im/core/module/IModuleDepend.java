/*
 * Holds one static dependency set through inject; get returns it, or else a default whose getters
 * give -1, an empty string and false.
 */
package com.bytedance.im.core.module;

public class IModuleDepend {

    public long getUid() {
        return -1L;
    }

    public String getSecUid() {
        return "";
    }

    public boolean logPrivacy() {
        return false;
    }

    private static IModuleDepend moduleDepend;

    public static void inject(IModuleDepend bridge) {
        IModuleDepend.moduleDepend = bridge;
    }

    public static IModuleDepend get() {
        if (null != moduleDepend) {
            return moduleDepend;
        }
        // This default is not stored, so each call made before inject builds a new one.
        return new IModuleDepend();
    }
}
