/*
 * Starts the Vessel Flutter container in the main process and feeds it app info, device ids and
 * patch settings. initVessel2 does the setup: it brings up APM, attaches the dynamic patch module,
 * builds the app info map, and initialises Vessel with a shared thread pool and an optional
 * settings injector. addDeviceInfo adds device and install ids to the common app info, deferring
 * any id not yet known to a callback, then starts the engine and the rest of APM.
 * forceRequestPatchConfig triggers a patch config request. Each public function returns at once
 * outside the main process.
 */
package com.quatetix.business_base.vessel

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.quatetix.business_base.CodeshakeBasePlugin
import com.quatetix.business_base.DependencyHolder
import com.quatetix.business_base.apm.ApmInitializer
import com.quatetix.business_base.applog.AuroraAppContext
import com.quatetix.business_base.util.process.ProcessNameResolver
import com.quatetix.business_base.device.DeviceIdWaiter
import com.quatetix.business_base.device.DeviceRegisterWaiter
import com.bytedance.flutter.vessel.VesselEnvironment
import com.bytedance.flutter.vessel.VesselManager
import com.bytedance.flutter.vessel.dynamic.BaseDynamicAdapter
import com.bytedance.flutter.vessel.dynamic.BootMode
import com.bytedance.flutter.vessel.dynamic.DynamicOptionBuilder
import com.bytedance.flutter.vessel.dynamic.IDynamicAdapter
import com.bytedance.flutter.vessel.dynamic.VesselDynamic
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.Bundle
import com.bytedance.flutter.vessel.host.VesselServiceRegistry
import com.bytedance.flutter.vessel.host.api.IVesselDynamicService
import com.ss.android.deviceregister.DeviceRegister
import io.flutter.embedding.engine.loader.FlutterLoader
import java.util.LinkedHashMap
import java.util.concurrent.Executors

object VesselInitializer {
/**
 * Defaults take the debug flag from the default dependency and turn monitoring on. If onReady is
 * given, it runs after the dynamic setup and before Vessel is initialised.
 */
fun initVessel2(application: Application, debug: Boolean = DependencyHolder.getDefaultDependency()
        .isDebug, enableMonitor : Boolean = true,
                 onReady: (() -> Unit)? = null) {

    val ctx = application;
    if (!ProcessNameResolver.isMainProcess(ctx)) {
        return
    }
    ApmInitializer.initApm(ctx, debug, enableMonitor)
    com.bytedance.flutter.HostServiceRegistrar.registerExtraServices(ctx)
    val appContext = AuroraAppContext.instance()
    // LinkedHashMap keeps keys in insertion order. appInfo() returns this same map, so
    // updateVersionCode, which is added after onReady, still reaches Vessel.
    val appInfo = LinkedHashMap<String, String>()
    appInfo["appId"] = DependencyHolder.getDefaultDependency().versionCode.toString()
    appInfo["appName"] = DependencyHolder.getDefaultDependency().versionName;
    appInfo["appVersion"] = appContext.version
    appInfo["channel"] = appContext.channel
    appInfo["deviceType"] = Build.BRAND
    val metrics = application.resources.displayMetrics
    // Display values are stored as their toString forms, for example a density of 2.75 becomes
    // "2.75".
    appInfo["xdpi"] = metrics.xdpi.toString()
    appInfo["ydpi"] = metrics.ydpi.toString()
    appInfo["widthPixels"] = metrics.widthPixels.toString()
    appInfo["heightPixels"] = metrics.heightPixels.toString()
    appInfo["density"] = metrics.density.toString()
    //hotfix -----start
    val builder = DynamicOptionBuilder.getBdcBuilder()
    // The debug flag and boot mode must be set on the builder before build() for withVesselDynamic
    // to receive them.
    builder.setIfInDebug(debug)
    builder.setBootMode(BootMode.JustCheckLocalBundle)
    val adapter = BaseDynamicAdapter<Bundle>(application)
    // Patch bundle install results, null included, are passed unchanged to CodeshakeBasePlugin's
    // success or failure report.
    adapter.setDynamicListener(object : IDynamicAdapter.IDynamicListener<Bundle> {
        override fun onBundleInstallSuccess(bundle: Bundle?) {
            handleInstallSuccess(bundle)
        }

        override fun onBundleInstallFail(bundle: Bundle?) {
            handleInstallFailure(bundle)
        }


        private fun handleInstallSuccess(bundle: Bundle?) {
            CodeshakeBasePlugin.reportInstallSuccess(bundle)
        }

        private fun handleInstallFailure(bundle: Bundle?) {
            CodeshakeBasePlugin.reportInstallFailure(bundle)
        }
    })
    VesselManager.getInstance().withVesselDynamic(application, adapter, builder.build())
    // settingIfExist is read only after withVesselDynamic has run. When it is null, no injector is
    // made and initEngine receives null.
    val serviceIfExist =
        VesselServiceRegistry.getService(IVesselDynamicService::class.java).settingIfExist
    //hotfix----end
    var settingsInjector: VesselManager.SettingsInjector? = null
    if (serviceIfExist != null) {
        settingsInjector = VesselManager.SettingsInjector { settings ->
            copySettings(
                serviceIfExist,
                settings
            )
        }
    }
    // updateVersionCode is read only after onReady returns, so a value changed inside onReady is
    // the one that goes into appInfo.
    onReady?.invoke()
    appInfo["updateVersionCode"] = appContext.updateVersionCode.toString()
    // One five-thread pool backs the CPU and IO getters; the serial getter has a single thread.
    val executor = Executors.newFixedThreadPool(5)
    // initVessel reads the context, app info, monitor type and thread pools from this getter. The
    // chained initEngine call then applies the optional injector and turns on attaching Dart
    // package info.
    VesselManager.getInstance().initVessel(object : VesselManager.InitParamsGetter() {
        override fun context(): Context {
            return application
        }

        override fun appInfo(): Map<String, String> {
            return appInfo
        }
        
        override fun monitorType(): Map<String, Int> {
            // Maps the version code string to 1, for example {"123": 1} for version code 123.
            return mapOf(DependencyHolder.getDefaultDependency().versionCode.toString() to 1)
        }

        override fun threadPoolGetter(): VesselManager.IThreadPoolGetter {
            // Each call builds a new ExecutorPoolGetter. All of them share the five-thread pool,
            // and each one has its own serial thread.
            return ExecutorPoolGetter(executor)
        }
    }).initEngine(settingsInjector).withAttachDartPackageInfo(true)
}

/**
 * Only the so and resource replacement flags and paths are carried from the old settings to the
 * new ones.
 */
private fun copySettings(
    oldSettings: FlutterLoader.Settings,
    newSettings: FlutterLoader.Settings
) {
    newSettings.setEnableAppSoReplace(oldSettings.isEnableAppSoReplace)
    newSettings.setNativeAppReplacePath(oldSettings.nativeAppReplacePath)
    newSettings.setEnableAppResourceReplace(oldSettings.isEnableAppResourceReplace)
    newSettings.setNativeResourceReplacePath(oldSettings.nativeResourceReplacePath)
}

fun addDeviceInfo(context: Context) {
    if (!ProcessNameResolver.isMainProcess(context)) {
        return
    }
    // The immediate submission and both deferred callbacks share this one map, so a later callback
    // resubmits every id known by then.
    val commonAppInfo: MutableMap<String, String> = LinkedHashMap()
    // Example: the device id is present but the install id is empty. deviceId goes in now and is
    // submitted below. After registration, installId is added and the map is submitted again with
    // both keys.
    if (!TextUtils.isEmpty(DeviceRegister.getDeviceId())) {
        commonAppInfo["deviceId"] = DeviceRegister.getDeviceId()
    } else {
        DeviceIdWaiter.whenReady {
            commonAppInfo["deviceId"] = DeviceRegister.getDeviceId()
            VesselEnvironment.addCommonAppInfo(commonAppInfo)
        }
    }
    if (!TextUtils.isEmpty(DeviceRegister.getInstallId())) {
        commonAppInfo["installId"] = DeviceRegister.getInstallId()
    } else {
        DeviceRegisterWaiter.whenDeviceRegistered {
            commonAppInfo["installId"] = DeviceRegister.getInstallId()
            VesselEnvironment.addCommonAppInfo(commonAppInfo)
        }
    }
    // Submits whatever ids are available at this point. The map is empty if both ids are still
    // pending.
    VesselEnvironment.addCommonAppInfo(commonAppInfo)
    // The engine is started with no settings injector and null panel info, and only then is the
    // rest of APM initialised.
    VesselManager.getInstance().initEngine(null).withPanelInfo(null, null)
    ApmInitializer.initAll()
}

fun forceRequestPatchConfig(context: Context) {
    if (!ProcessNameResolver.isMainProcess(context)) {
        return
    }
    VesselDynamic.forceRequestPatchConfigAfterInit(true)
}
}
