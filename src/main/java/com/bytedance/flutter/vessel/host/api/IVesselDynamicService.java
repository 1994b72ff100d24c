package com.bytedance.flutter.vessel.host.api;

import android.app.Application;

import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.dynamic.BaseDynamicAdapter;
import com.bytedance.flutter.vessel.dynamic.DynamicOption;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.BundleInfo;

import java.util.List;

import io.flutter.embedding.engine.loader.FlutterLoader;

/** Dynamic Dart bundles: fetched, checked and installed, then loaded by the engine. */
public interface IVesselDynamicService {
    void init(Application application);

    void init(Application application, BaseDynamicAdapter<BundleInfo> adapter);

    void init(Application application, DynamicOption option);

    void init(Application application, BaseDynamicAdapter<BundleInfo> adapter, DynamicOption option);

    List<String> getInstallFailReason();

    List<String> getDynamicLogs();

    List<String> getStates();

    List<String> getAllInfo();

    /** The loader settings that point the engine at an installed bundle, or null. */
    FlutterLoader.Settings getSettingIfExist();

    VesselManager.SettingsInjector getDynamicSettingsInjector();
}
