/*
 * Implements the host's dynamic-bundle service. init fills in a default adapter and option,
 * rejects DynamicArt mode, and wires several hooks: debug toasts and state recording, logging,
 * Flutter view hover and release handling, and crash user data. It then initializes VesselDynamic.
 * Log lines and state strings accumulate in synchronized lists that the getters hand out directly.
 * Flutter loader settings pointing at the installed bundle's code and resource paths are built
 * eagerly in DeferredComponent mode, and otherwise lazily on the first call to getSettingIfExist
 * or getDynamicSettingsInjector.
 */
package com.bytedance.flutter.vessel.impl.dynamic;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bytedance.crash.AttachUserData;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.Npth;
import com.bytedance.flutter.dynamicart.Dynamicart;
import com.bytedance.flutter.dynamicart.state.DynamicartState;
import com.bytedance.flutter.dynamicart.state.DynamicartStateListener;
import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.dynamic.BaseDynamicAdapter;
import com.bytedance.flutter.vessel.dynamic.DynamicMode;
import com.bytedance.flutter.vessel.dynamic.DynamicOption;
import com.bytedance.flutter.vessel.dynamic.DynamicOptionBuilder;
import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.BundleInfo;
import com.bytedance.flutter.vessel.dynamic.download.IErrorInfoNotifier;
import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.flutter.vessel.dynamic.log.IDynamicLogger;
import com.bytedance.flutter.vessel.host.api.IVesselDynamicService;
import com.bytedance.flutter.vessel.route.DynamicRouteHelper;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;

import io.flutter.embedding.engine.loader.FlutterLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BdcDynamicImpl implements IVesselDynamicService {
  private static final String TAG = "vessel-BdcDynamicImpl";

  /**
   * The shorter overloads pass null for what they lack, and the three-argument init swaps each
   * null for a default.
   */
  @Override
  public void init(Application application) {
    init(application, (BaseDynamicAdapter<BundleInfo>) null, null);
  }

  @Override
  public void init(Application application, BaseDynamicAdapter<BundleInfo> adapter) {
    init(application, adapter, null);
  }

  @Override
  public void init(Application application, DynamicOption option) {
    init(application, (BaseDynamicAdapter<BundleInfo>) null, option);
  }

  /**
   * Set by init and used as the toast context by the debug error notifier.
   */
  private Application mApplication;
  private DynamicRouteHelper mDynamicRouteHelper;
  @SuppressWarnings({"FieldCanBeLocal", "unused"})
  private DynamicRouteHelper.IntentInterceptor mIntentInterceptor;

  /**
   * Each list is wrapped with Collections.synchronizedList, so single add calls are serialized,
   * but a caller iterating a returned list must synchronize on it.
   */
  private List<String> mDynamicZipFailReason = Collections.synchronizedList(new ArrayList<String>());
  private List<String> mExeLogs = Collections.synchronizedList(new ArrayList<String>());
  private List<String> mStates = Collections.synchronizedList(new ArrayList<String>());
  /**
   * Receives both state strings and log lines, interleaved in the order they arrive.
   */
  private List<String> mAllInfo = Collections.synchronizedList(new ArrayList<String>());

  /**
   * Stays null until generateBdcSetting returns non-null; while it is null, each settings getter
   * tries generation again.
   */
  private FlutterLoader.Settings mSettings = null;

  /**
   * A new SimpleDateFormat is built per call, so no instance of that non-thread-safe class is
   * shared between callers.
   */
  private String getDateFormat(){
    return new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.CHINA).format(new Date());
  }

  /**
   * Null arguments get defaults: an adapter built from the application, and the option from the
   * Bdc builder.
   */
  @Override
  public void init(Application application, BaseDynamicAdapter<BundleInfo> bdcAdapter, DynamicOption dynamicOption) {


    if (bdcAdapter == null) {
      bdcAdapter = new BaseDynamicAdapter<>(application);
    }

    if (dynamicOption == null) {
      dynamicOption = DynamicOptionBuilder.getBdcBuilder().build();
    }

    // The exception is thrown before mApplication is stored or any listener or crash hook is
    // registered.
    if (dynamicOption.dynamicMode() == DynamicMode.DynamicArt) {
      throw new RuntimeException("Not support DynamicArt now");
    }

    this.mApplication = application;

    // debuggable builds surface errors as toasts and record state changes
    if (VesselEnvironment.isApkDebuggable()) {
      bdcAdapter.setErrorInfoNotifier(new IErrorInfoNotifier() {
        @Override
        public void onErrorInfo(final String errorInfo) {
          Toast.makeText(mApplication, errorInfo, Toast.LENGTH_LONG).show();
        }
      });
      Dynamicart.addStateListener(new DynamicartStateListener() {

        @Override
        public void onStateChanged(DynamicartState state) {
          String s = getDateFormat() + ":" + state.toString();
          mStates.add(s);
          mAllInfo.add(s);
        }
      });

    }

    // The logger's debug flag comes from the option, so every message also lands in mExeLogs and
    // mAllInfo through addLogs.
    bdcAdapter.setExternalLogger(getLogger(dynamicOption.isDebugMode()));
    RouteAppPlugin.addFlutterViewListener(new RouteAppPlugin.IFlutterViewListener() {
      @Override
      public void onFlutterViewCreated(String s, View view) {
        // consume all hover events on the flutter view
        view.setOnHoverListener(new View.OnHoverListener() {
          @Override
          public boolean onHover(View v, MotionEvent event) {
            return true;
          }
        });
      }

      @Override
      public void onFlutterViewDestroyed(String s, View view) {
        // The string the route plugin passes with the destroyed view is forwarded as the plugin to
        // mark released.
        Dynamicart.markPluginIsReleased(s);
      }
    });

    // Attaches one entry to every crash type. Its value is "|" when no bundle is installed,
    // otherwise "|name:version|", for example "|demo:3|" for a bundle named demo at target version
    // 3.
    Npth.addAttachUserData(new AttachUserData() {
      @Override
      public Map<? extends String, ? extends String> getUserData(CrashType crashType) {
        Map<String, String> map = new HashMap<String, String>();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("|");

        final BundleInfo installedBundleInfo = (BundleInfo) VesselDynamic.getBundleManager().getInstalledBundle();
        if (installedBundleInfo != null) {
          final String bundleInfoName = installedBundleInfo.generateBundleInfoName();
          final String bundlInfoVerion = String.valueOf(installedBundleInfo.getTargetVersionCode());

          stringBuilder.append(bundleInfoName);
          stringBuilder.append(":");
          stringBuilder.append(bundlInfoVerion);
          stringBuilder.append("|");
        }
        map.put("installedBundleInfo", stringBuilder.toString());
        return map;
      }
    }, CrashType.ALL);

    // A failing VesselDynamic.init is caught, so init still returns normally. The error is logged
    // and passed to the notifier only if one is set, which in this code happens in debuggable
    // builds or on an adapter supplied by the caller.
    try {
      VesselDynamic.init(bdcAdapter, dynamicOption);
      // Only DeferredComponent mode builds settings here; other modes defer it to the getters.
      if(dynamicOption.dynamicMode()== DynamicMode.DeferredComponent) {
        this.mSettings = generateBdcSetting();
      }
    } catch (Exception e) {
      DynamicLogger.e(TAG, " VesselDynamic.init exception:", e);
      if (bdcAdapter.getErrorInfoNotifier() != null) {
        bdcAdapter.getErrorInfoNotifier().onErrorInfo("VesselDynamic.init exception:" + e.getMessage());
      }
    }
  }

  /**
   * This getter and the three below return the live list, so later additions show up in a list
   * obtained earlier.
   */
  @Override
  public List<String> getInstallFailReason() {
    return mDynamicZipFailReason;
  }

  @Override
  public List<String> getDynamicLogs() {
    return mExeLogs;
  }

  @Override
  public List<String> getStates() {
    return mStates;
  }

  @Override
  public List<String> getAllInfo() {
    return mAllInfo;
  }

  @Override
  public FlutterLoader.Settings getSettingIfExist() {

    // If neither bundle path exists, null is returned and the next call retries.
    if (mSettings == null) {
      mSettings = generateBdcSetting();
    }

    return mSettings;
  }

  @Override
  public VesselManager.SettingsInjector getDynamicSettingsInjector() {
    if (mSettings == null) {
      mSettings = generateBdcSetting();
    }

    // The injector reads mSettings when inject runs and copies both enable flags and both replace
    // paths into the loader's settings.
    return new VesselManager.SettingsInjector() {
      @Override
      public void inject(FlutterLoader.Settings settings) {
        settings.setEnableAppSoReplace(mSettings.isEnableAppSoReplace());
        settings.setNativeAppReplacePath(mSettings.getNativeAppReplacePath());
        settings.setEnableAppResourceReplace(mSettings.isEnableAppResourceReplace());
        settings.setNativeResourceReplacePath(mSettings.getNativeResourceReplacePath());
      }
    };
  }

  // in debug mode every level is logged as an error
  private IDynamicLogger getLogger(final boolean enableDebug) {
    return new IDynamicLogger() {
      @Override
      public void v(String tag, String msg, Throwable tr) {
        if (enableDebug) {
          e(tag, msg, tr);
        } else {
          if (tr == null) {
            Log.v(tag, msg);
          } else {
            Log.v(tag, msg, tr);
          }
        }

        addLogs(tag, msg, tr);

      }

      @Override
      public void d(String tag, String msg, Throwable tr) {
        if (enableDebug) {
          e(tag, msg, tr);
        } else {
          if (tr == null) {
            Log.d(tag, msg);
          } else {
            Log.d(tag, msg, tr);
          }
        }

        addLogs(tag, msg, tr);

      }

      @Override
      public void i(String tag, String msg, Throwable tr) {
        if (enableDebug) {
          e(tag, msg, tr);
        } else {
          if (tr == null) {
            Log.i(tag, msg);
          } else {
            Log.i(tag, msg, tr);
          }
        }

        addLogs(tag, msg, tr);
      }

      @Override
      public void w(String tag, String msg, Throwable tr) {
        if (enableDebug) {
          e(tag, msg, tr);
        } else {
          if (tr == null) {
            Log.w(tag, msg);
          } else {
            Log.w(tag, msg, tr);
          }
        }
        addLogs(tag, msg, tr);

      }

      // Only e always writes at Log.e level; in debug mode the other four levels route their
      // output here as well.
      @Override
      public void e(String tag, String msg, Throwable tr) {
        if (tr == null) {
          Log.e(tag, msg);
        } else {
          Log.e(tag, msg, tr);
        }

        addLogs(tag, msg, tr);
      }
    };
  }

  /**
   * The throwable's toString is appended straight after the message with no separator, so tag T,
   * message m and an IOException "x" give "<time>:T:mjava.io.IOException: x".
   */
  private void addLogs(String tag, String msg, Throwable tr) {

    String s = getDateFormat() + ":" + tag + ":" + msg
        + (tr == null ? "" : tr.toString());

    mExeLogs.add(s);
    mAllInfo.add(s);
  }

  /**
   * Returns null when both paths are empty. Otherwise each replacement is enabled only for a
   * non-empty path; when only the code path exists, the resource-replace fields keep the Settings
   * defaults.
   */
  private FlutterLoader.Settings generateBdcSetting() {
    if (TextUtils.isEmpty(getAotPath()) && TextUtils.isEmpty(getResourcePath())) {
      return null;
    }

    FlutterLoader.Settings settings = new FlutterLoader.Settings();
    if (!TextUtils.isEmpty(getAotPath())) {
      settings.setEnableAppSoReplace(true);
      settings.setNativeAppReplacePath(getAotPath());
      DynamicLogger.d(TAG, "generateBdcSetting aot path:" + getAotPath());
    }

    if (!TextUtils.isEmpty(getResourcePath())) {
      settings.setEnableAppResourceReplace(true);
      settings.setNativeResourceReplacePath(getResourcePath());
      DynamicLogger.d(TAG, "generateBdcSetting resource path:" + getResourcePath());
    }

    return settings;
  }

  /**
   * Both this and getResourcePath query unit id 1 of the installed bundle on every call, so
   * results follow whatever bundle is installed at that moment.
   */
  private String getAotPath() {
    return VesselDynamic.getBundleManager().getInstalledBundleCodePathByUnitId(1);
  }

  private String getResourcePath() {
    // The resource path is the bundle resource directory with "/flutter_assets" appended, or that
    // directory as is when it is null or empty.
    String resPath = VesselDynamic.getBundleManager().getInstalledBundleResPathByUnitId(1);
    return TextUtils.isEmpty(resPath) ? resPath : resPath + "/flutter_assets";
  }


}
