// Stand-in for the Flutter engine's FlutterLoader (the engine is not in this build).
package io.flutter.embedding.engine.loader;

import android.content.Context;
import android.os.SystemClock;

import java.util.concurrent.Executor;

/**
 * Readies the engine for use. No native library or Dart snapshot is loaded here, so
 * initialization only takes the settings, of which the first given win.
 */
public class FlutterLoader {
    private static final String FLUTTER_ASSETS_DIR = "flutter_assets";
    private volatile Settings settings;
    private volatile boolean initialized;

    public void startInitialization(Context applicationContext) {
        startInitialization(applicationContext, new Settings());
    }

    public synchronized void startInitialization(Context applicationContext, Settings settings) {
        if (this.settings != null) {
            return;
        }
        long start = SystemClock.uptimeMillis();
        this.settings = settings;
        if (settings.monitorCallback != null) {
            settings.monitorCallback.onMonitor("flutter_loader_start_initialization", SystemClock.uptimeMillis() - start);
        }
    }

    public void ensureInitializationComplete(Context applicationContext, String[] args) {
        if (settings == null) {
            throw new IllegalStateException("ensureInitializationComplete must be called after startInitialization");
        }
        initialized = true;
    }

    public boolean initialized() {
        return initialized;
    }

    /** The folder of the Dart app's bundle inside the APK's assets. */
    public String findAppBundlePath() {
        return FLUTTER_ASSETS_DIR;
    }

    public String getLookupKeyForAsset(String asset) {
        return FLUTTER_ASSETS_DIR + "/" + asset;
    }

    public String getLookupKeyForAsset(String asset, String packageName) {
        return getLookupKeyForAsset("packages/" + packageName + "/" + asset);
    }

    /** Loader settings; the ones about native libraries and executors have no effect without a native engine. */
    public static class Settings {
        private MonitorCallback monitorCallback;
        private boolean enableAppSoReplace;
        private String nativeAppReplacePath;
        private boolean enableAppResourceReplace;
        private String nativeResourceReplacePath;

        public void setNativeLibraryDir(String nativeLibraryDir) {
        }

        public void setSoLoader(SoLoader soLoader) {
        }

        public void setExecutor(Executor executor) {
        }

        public void setMonitorCallback(MonitorCallback monitorCallback) {
            this.monitorCallback = monitorCallback;
        }

        public boolean isEnableAppSoReplace() {
            return enableAppSoReplace;
        }

        public void setEnableAppSoReplace(boolean enableAppSoReplace) {
            this.enableAppSoReplace = enableAppSoReplace;
        }

        public String getNativeAppReplacePath() {
            return nativeAppReplacePath;
        }

        public void setNativeAppReplacePath(String nativeAppReplacePath) {
            this.nativeAppReplacePath = nativeAppReplacePath;
        }

        public boolean isEnableAppResourceReplace() {
            return enableAppResourceReplace;
        }

        public void setEnableAppResourceReplace(boolean enableAppResourceReplace) {
            this.enableAppResourceReplace = enableAppResourceReplace;
        }

        public String getNativeResourceReplacePath() {
            return nativeResourceReplacePath;
        }

        public void setNativeResourceReplacePath(String nativeResourceReplacePath) {
            this.nativeResourceReplacePath = nativeResourceReplacePath;
        }
    }

    /** Receives the time that each step of engine initialization took. */
    public interface MonitorCallback {
        void onMonitor(String eventName, long timeCost);
    }

    /** Loads the engine's native libraries for a host that ships them apart; none are loaded here. */
    public interface SoLoader {
    }
}
