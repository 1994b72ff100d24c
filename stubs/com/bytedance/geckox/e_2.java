// Stand-in for the offline-package (Gecko) SDK's client, under the caller's obfuscated name: keeps the global config, the registered businesses and the device id; it fetches no packages (no package server here).
package com.bytedance.geckox;

import android.content.Context;
import com.bytedance.geckox.settings.IGeckoRegister;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class e_2 {
    private static final e_2 INSTANCE = new e_2();

    private final List<IGeckoRegister> registers = new CopyOnWriteArrayList<>();
    private volatile GeckoGlobalConfig config;
    private volatile String deviceId;

    public static e_2 a() {
        return INSTANCE;
    }

    public void a(IGeckoRegister register) {
        registers.add(register);
    }

    public void a(GeckoGlobalConfig config) {
        this.config = config;
        this.deviceId = config.deviceId;
    }

    public void a(String deviceId) {
        this.deviceId = deviceId;
    }

    /** The app context of the global config; null before it is set. */
    public Context getContext() {
        return config == null ? null : config.context;
    }

    /** Syncs the global settings with the package server: there is none here. */
    public void j() {
    }
}
