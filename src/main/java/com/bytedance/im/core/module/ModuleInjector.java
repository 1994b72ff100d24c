/*
 * Installs an IModuleDepend whose getters query IMClient's bridge and options on every call, not
 * values captured when it is injected.
 */
package com.bytedance.im.core.module;

import com.bytedance.im.core.client.IMClient;

public class ModuleInjector {
    public static void injectModuleDepend() {
        // This must run before IModuleDepend.get is used, or callers receive the default values.
        IModuleDepend.inject(new IModuleDepend() {
            @Override
            public long getUid() {
                return IMClient.inst().getBridge().getUid();
            }

            @Override
            public String getSecUid() {
                return IMClient.inst().getBridge().getSecUid();
            }

            @Override
            public boolean logPrivacy() {
                return IMClient.inst().getOptions().logPrivacy;
            }
        });
    }
}
