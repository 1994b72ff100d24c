/*
 * Registers host implementations of the vessel service interfaces with VesselServiceRegistry in
 * three ways. Some are built at once by reflection. Some get a creator whose class is looked up
 * now but constructed only when create runs. The rest get a hand-written creator that calls a
 * constructor directly. Classes named by string are found with Class.forName, so a class absent at
 * run time is only logged and its service left unregistered. Every method first calls
 * PatchProxy.proxy and returns early when the result reports isSupported.
 */
package com.bytedance.flutter;

import android.content.Context;
import android.util.Log;

import com.bytedance.flutter.vessel.host.ServiceCreator;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostAlogService;
import com.bytedance.flutter.vessel.host.api.IHostDynamicService;
import com.bytedance.flutter.vessel.host.api.IHostImageService;
import com.bytedance.flutter.vessel.host.api.IHostInvokeService;
import com.bytedance.flutter.vessel.host.api.IHostSettingsService;
import com.bytedance.flutter.vessel.host.api.IHostStorageService;
import com.bytedance.flutter.vessel.host.api.IHostUIService;
import com.bytedance.flutter.vessel.host.api.IVesselDynamicService;
import com.bytedance.flutter.vessel.host.api.business.IHostPayService;
import com.bytedance.flutter.vessel.host.api.business.IHostScanCodeService;
import com.bytedance.flutter.vessel.host.api.business.IHostShareService;
import com.bytedance.flutter.vessel.host.api.business.IHostUserService;
import com.bytedance.flutter.vessel.host.api.device.IHostConnectivityService;
import com.bytedance.flutter.vessel.host.api.monitor.IHostMonitorService;
import com.bytedance.flutter.vessel.host.api.monitor.IHostTrackService;
import com.bytedance.flutter.vessel.host.api.network.IHostNetworkService;
import com.bytedance.flutter.vessel.host.api.network.IHostTaskService;
import com.bytedance.flutter.vessel.host.api.video.IHostVideoService;
import com.bytedance.flutter.vessel.host.api.websocket.IHostWebSocketService;
import com.bytedance.flutter.vessel.host.impl.DefaultConnectivityImpl;
import com.bytedance.flutter.vessel.host.impl.DefaultStorageImpl;
import com.bytedance.flutter.vessel.host.impl.DefaultUIImpl;
import com.bytedance.flutter.vessel.impl.dynamic.BdcDynamicImpl;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.lang.reflect.InvocationTargetException;

public class HostServiceRegistrar {
    /**
     * Patch hook passed to PatchProxy.proxy by the static methods here; each anonymous creator
     * declares its own field of the same name, which shadows this one, and the shown code never
     * assigns either.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void registerServices(final Context context) {
        // Each call site passes its own constant number; when the result is supported, none of the
        // registrations below run.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 22463).isSupported) {
            return;
        }
        // Track is the only service in either method built eagerly: its no-argument constructor
        // runs now, so a failure there shows up at registration rather than on first use.
        HostServiceRegistrar.registerServiceClass(IHostTrackService.class, "com.bytedance.flutter.vessel.impl.monitor.HostTrackImpl");
        HostServiceRegistrar.registerLazyService(IHostMonitorService.class, "com.bytedance.flutter.vessel.impl.monitor.HostMonitorImpl");
        HostServiceRegistrar.registerLazyService(IHostNetworkService.class, "com.bytedance.flutter.vessel.impl.net.HostNetworkImpl");
        // Needs a public constructor taking exactly one Context; the context given here is
        // captured by the creator and passed to that constructor whenever create runs.
        HostServiceRegistrar.registerLazyServiceWithArgs(IHostImageService.class, "com.bytedance.flutter.vessel.impl.image.HostImageImpl", new Class[]{Context.class}, context);

        // Host impl.
        VesselServiceRegistry.registerService(IHostStorageService.class, new ServiceCreator<DefaultStorageImpl>() {
            // The creator's own hook, passed with the creator as target; when the proxy result is
            // supported, it is cast and returned instead of a new instance.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public DefaultStorageImpl create(Class<DefaultStorageImpl> serviceClass) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceClass}, this, changeQuickRedirect, false, 22457);
                if (result.isSupported) {
                    return (DefaultStorageImpl) result.result;
                }
                return new DefaultStorageImpl();
            }
        });
        // Unlike the storage and UI creators, this one builds its implementation with the
        // registering context, which is why that parameter is final.
        VesselServiceRegistry.registerService(IHostConnectivityService.class, new ServiceCreator<DefaultConnectivityImpl>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public DefaultConnectivityImpl create(Class<DefaultConnectivityImpl> serviceClass) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceClass}, this, changeQuickRedirect, false, 22458);
                if (result.isSupported) {
                    return (DefaultConnectivityImpl) result.result;
                }
                return new DefaultConnectivityImpl(context);
            }
        });
        VesselServiceRegistry.registerService(IHostUIService.class, new ServiceCreator<DefaultUIImpl>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public DefaultUIImpl create(Class<DefaultUIImpl> serviceClass) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceClass}, this, changeQuickRedirect, false, 22459);
                if (result.isSupported) {
                    return (DefaultUIImpl) result.result;
                }
                return new DefaultUIImpl();
            }
        });
        // Only the class lookup happens now for these two; construction waits until the registry
        // asks the creator.
        registerLazyService(IHostAlogService.class, "com.bytedance.flutter.vessel.impl.log.HostALogImpl");
        registerLazyService(IHostDynamicService.class, "com.bytedance.flutter.vessel.impl.dynamic.HostDynamicImpl");

        // Bound to an imported class, so no reflective lookup is involved; without a patch, each
        // create call returns a new BdcDynamicImpl.
        VesselServiceRegistry.registerService(IVesselDynamicService.class, new ServiceCreator<BdcDynamicImpl>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public BdcDynamicImpl create(Class<BdcDynamicImpl> serviceClass) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceClass}, this, changeQuickRedirect, false, 22460);
                if (result.isSupported) {
                    return (BdcDynamicImpl) result.result;
                }
                return new BdcDynamicImpl();
            }
        });
    }



    /**
     * Runs registerServices first and then adds video, pay, settings, web socket, scan code,
     * share, user, invoke and task, so one call registers both sets.
     */
    public static void registerExtraServices(Context context){
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 22467).isSupported) {
            return;
        }
        HostServiceRegistrar.registerServices(context);
        registerLazyService(IHostVideoService.class, "com.bytedance.flutter.vessel_extra.HostVideoImpl");
        registerLazyService(IHostPayService.class, "com.bytedance.flutter.vessel_extra.HostPayImpl");
        registerLazyService(IHostSettingsService.class, "com.bytedance.flutter.vessel_extra.HostSettingsTTImpl");
        registerLazyService(IHostWebSocketService.class, "com.bytedance.flutter.vessel_extra.wschannel.HostWsChannelImpl");
        registerLazyService(IHostScanCodeService.class, "com.bytedance.flutter.vessel_extra.HostScanCodeImpl");
        registerLazyService(IHostShareService.class, "com.bytedance.flutter.vessel_extra.HostShareImpl");
        registerLazyService(IHostUserService.class, "com.bytedance.flutter.vessel_extra.HostUserImpl");
        registerLazyService(IHostInvokeService.class, "com.bytedance.flutter.vessel_extra.HostInvokeServiceImpl");
        // Task is the only extra service whose constructor takes an argument, the same Context
        // that the image service receives.
        HostServiceRegistrar.registerLazyServiceWithArgs(IHostTaskService.class, "com.bytedance.flutter.vessel.impl.net.HostTaskImpl", new Class[]{Context.class}, context);
    }

    /**
     * Eager registration through the public no-argument constructor: it passes an empty
     * parameter-type array and, through the varargs, an empty argument array.
     */
    private static <T> void registerServiceClass(Class<T> clazzType, String clazzStr) {
        if (PatchProxy.proxy(new Object[]{clazzType, clazzStr}, null, changeQuickRedirect, true, 22465).isSupported) {
            return;
        }
        HostServiceRegistrar.registerServiceClassWithArgs(clazzType, clazzStr, new Class[0]);
    }

    // Instantiates the implementation right away and registers the instance.
    private static <T> void registerServiceClassWithArgs(Class<T> clazzType, String clazzStr, Class[] paramTypes,  Object... params) {
        if (PatchProxy.proxy(new Object[]{clazzType, clazzStr, paramTypes, params}, null, changeQuickRedirect, true, 22464).isSupported) {
            return;
        }
        try {
            // getConstructor finds only a public constructor whose declared parameter types match
            // paramTypes exactly, for example one taking a single Context for {Context.class}. If
            // any step throws, the registerService call below is skipped.
            Object instance = Class.forName(clazzStr).getConstructor(paramTypes).newInstance(params);
            VesselServiceRegistry.registerService(clazzType, instance);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // This case means the constructor itself threw; it is logged as a warning with the
            // cause rather than printed.
            Log.w("RegisterServiceInstance", "tryRegisterServiceInstance: ", e);
        }
    }

    /**
     * Lazy registration through the public no-argument constructor, using empty parameter-type and
     * argument arrays.
     */
    private static <T> void registerLazyService(final Class<T> clazz, final String implName) {
        if (PatchProxy.proxy(new Object[]{clazz, implName}, null, changeQuickRedirect, true, 22466).isSupported) {
            return;
        }
        HostServiceRegistrar.registerLazyServiceWithArgs(clazz, implName, new Class[0]);
    }

    // Registers a creator that instantiates the implementation only when the service is requested.
    private static <T> void registerLazyServiceWithArgs(final Class<T> clazz, final String implName, final Class[] paramTypes, final Object... params) {
        if (PatchProxy.proxy(new Object[]{clazz, implName, paramTypes, params}, null, changeQuickRedirect, true, 22462).isSupported) {
            return;
        }
        try {
            // The lookup happens at registration, so a missing class is caught below and nothing
            // is registered for clazz; only the constructor lookup and call wait for create.
            final Class implClass = Class.forName(implName);
            VesselServiceRegistry.registerService(clazz, new ServiceCreator<T>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public T create(Class<T> serviceClass) {
                    // A supported patch result is returned as the service without building the
                    // implementation.
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceClass}, this, changeQuickRedirect, false, 22461);
                    if (result.isSupported) {
                        return (T) result.result;
                    }
                    // Stays null when construction fails, so create then returns null rather than
                    // throwing.
                    Object implObj = null;
                    try {
                        // Uses the paramTypes and params captured at registration, so every call
                        // gets the same argument objects, such as the one Context passed to
                        // registerServices.
                        implObj = implClass.getConstructor(paramTypes).newInstance(params);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    return (T) implObj;
                }
            });
        } catch (ClassNotFoundException e) {
            // Reached when implName cannot be loaded; no creator is registered for clazz.
            e.printStackTrace();
        }
    }
}
