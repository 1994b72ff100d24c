package com.bytedance.lynx.webview.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.glue.ISdkToGlue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The web kernel's process-wide state: the app context and identity, kernel preferences, the kernel
 * loader and the glue the kernel registers. No TTWebView kernel ships here: pages render in the
 * system WebView, so isTTWebView() is false and a kernel load fails.
 */
public class TTWebContext {
    private static final TTWebContext INSTANCE = new TTWebContext();
    private static final ExecutorService TASKS = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final KernelLoader KERNEL_LOADER = new KernelLoader();
    private static volatile Context context;
    private static volatile AppInfoGetter appInfoGetter;
    private static volatile TTWebSdk.InitListener initListener;
    private static volatile String boeBlockHostList = "";
    private static volatile String boeBlockPathList = "";
    private final long appStartTime = System.currentTimeMillis();
    private final Preferences preferences = new Preferences();
    private final LoadManager loadManager = new LoadManager();
    private final GlueManager glueManager = new GlueManager();

    public static TTWebContext getInstance() {
        return INSTANCE;
    }

    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setAppInfoGetter(AppInfoGetter getter) {
        appInfoGetter = getter;
    }

    /** Null until the host sets its AppInfoGetter. */
    public static AppContext getAppContext() {
        AppInfoGetter getter = appInfoGetter;
        return getter == null ? null : new AppContext(getter);
    }

    public static boolean isTTWebView() {
        return false;
    }

    public static KernelLoader getKernelLoader() {
        return KERNEL_LOADER;
    }

    public static void setInitListener(TTWebSdk.InitListener listener) {
        initListener = listener;
    }

    /** Runs a task off the main thread. */
    public static void postTask(Runnable task) {
        TASKS.execute(task);
    }

    /** Runs a task on the main thread. */
    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /** The app id the kernel was built for; -1 means take it from the host's AppInfo. */
    public static long getAid() {
        return -1;
    }

    public static int getSdkSccVersion() {
        return 1;
    }

    public static long getAppVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Hosts and paths joined by "##" that the kernel keeps off the BOE test environment. */
    public static void setBoeBlockList(String hosts, String paths) {
        boeBlockHostList = hosts == null ? "" : hosts;
        boeBlockPathList = paths == null ? "" : paths;
    }

    public static String getBoeBlockHostList() {
        return boeBlockHostList;
    }

    public static String getBoeBlockPathList() {
        return boeBlockPathList;
    }

    public String getKernelVersion() {
        return "system";
    }

    public long getAppStartTime() {
        return appStartTime;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public LoadManager getLoadManager() {
        return loadManager;
    }

    public GlueManager getGlueManager() {
        return glueManager;
    }

    /** Kernel switches kept in shared preferences. */
    public static class Preferences {
        private SharedPreferences prefs() {
            return context.getSharedPreferences("ttwebview_prefs", Context.MODE_PRIVATE);
        }

        public boolean isDebugEnabled() {
            return prefs().getBoolean("debug_enabled", false);
        }

        public void setDebugEnabled(boolean enabled) {
            prefs().edit().putBoolean("debug_enabled", enabled).apply();
        }

        public boolean isPersistInfoCollectEnabled() {
            return prefs().getBoolean("persist_info_collect", false);
        }

        public void setPersistInfoCollectEnabled(boolean enabled) {
            prefs().edit().putBoolean("persist_info_collect", enabled).apply();
        }

        public String getSoVersionCode() {
            return prefs().getString("so_version_code", "");
        }

        public String getSoMd5() {
            return prefs().getString("so_md5", "");
        }

        /** Forgets the kernel that was loaded, so the next start loads afresh. */
        public void reset() {
            prefs().edit().remove("so_version_code").remove("so_md5").apply();
        }
    }

    /** Loads the kernel; with no kernel to download here, each update fails. */
    public static class KernelLoader {
        private volatile String statusText = "System WebView";
        private volatile TTWebSdk.LoadListener listener;

        public String getStatusText() {
            return statusText;
        }

        void setStatusText(String text) {
            statusText = text;
        }

        public void load(TTWebSdk.LoadListener loadListener) {
            listener = loadListener;
        }

        void update(String versionCode, String md5) {
            TTWebSdk.LoadListener current = listener;
            if (current != null) {
                current.onFail(-1, "no TTWebView kernel " + versionCode + " to download");
            }
        }
    }

    /** Tracks the kernel unpacked by another process. */
    public static class LoadManager {
        private volatile boolean loaded;

        public void onLoadFinished() {
            loaded = true;
        }

        public boolean isLoaded() {
            return loaded;
        }

        public String getMd5() {
            return INSTANCE.preferences.getSoMd5();
        }
    }

    /** Holds the glue the kernel registers to hear back from the SDK. */
    public static class GlueManager {
        private volatile ISdkToGlue sdkToGlue;

        public ISdkToGlue getSdkToGlue() {
            return sdkToGlue;
        }

        public void setSdkToGlue(ISdkToGlue glue) {
            sdkToGlue = glue;
        }
    }
}
