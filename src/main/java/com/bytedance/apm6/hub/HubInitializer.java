/*
 * Starts the APM hub in two phases. initOnce sets up the foundation at once, under the class lock
 * and a flag, and returns a Runnable; registerServices runs only when the caller runs it.
 * registerServices registers factories with ServiceManager and ServiceRegistry, most of which
 * delegate to the BaseServiceProvider. It then starts HubScheduler, schedules a delayed task that
 * starts the collectors and monitors, and attaches a database-size listener that reports
 * apm_db_size. Every method and callback first asks PatchProxy.proxy, through its own static
 * changeQuickRedirect, whether to return a substituted result instead of running its body.
 */
package com.bytedance.apm6.hub;

import com.bytedance.apm.ApmContext;
import com.bytedance.apm.ApmModuleStarter;
import com.bytedance.apm.ZstdCompressor;
import com.bytedance.apm.ZstdDictProvider;
import com.bytedance.apm.config.HubConfig;
import com.bytedance.apm.core.ActivityLifeObserver;
import com.bytedance.apm.launch.LaunchMonitor;
import com.bytedance.apm.record.ui.UiActionRecorder;
import com.bytedance.apm.trace.TraceConfigHolder;
import com.bytedance.apm6.collector.CollectorManager;
import com.bytedance.apm6.collector.service.CollectorService;
import com.bytedance.apm6.consumer.slardar.SlardarInfo;
import com.bytedance.apm6.consumer.slardar.SlardarReporter;
import com.bytedance.apm6.consumer.slardar.config.SlardarConfig;
import com.bytedance.apm6.consumer.slardar.db.DbSizeInfo;
import com.bytedance.apm6.consumer.slardar.db.DbSizeListener;
import com.bytedance.apm6.consumer.slardar.db.SlardarStrategyManager;
import com.bytedance.apm6.cpu.collect.CpuCollector;
import com.bytedance.apm6.cpu.provider.CpuFactory;
import com.bytedance.apm6.cpu.service.CpuService;
import com.bytedance.apm6.data.DataCollectionManager;
import com.bytedance.apm6.data.DataStore;
import com.bytedance.apm6.data.storage.StorageService;
import com.bytedance.apm6.event.EventDispatcher;
import com.bytedance.apm6.eventlog.EventLogManager;
import com.bytedance.apm6.eventlog.service.EventLogService;
import com.bytedance.apm6.foundation.FoundationProvider;
import com.bytedance.apm6.foundation.context.ApmRuntime;
import com.bytedance.apm6.foundation.safety.SafetyLogHandler;
import com.bytedance.apm6.hub.impl.DefaultEventLogger;
import com.bytedance.apm6.hub.impl.LocalEventCollector;
import com.bytedance.apm6.hub.impl.schedule.HubScheduler;
import com.bytedance.apm6.monitor.MonitorReporter;
import com.bytedance.apm6.monitor.service.MonitorService;
import com.bytedance.apm6.perf.base.PerfBaseFactory;
import com.bytedance.apm6.service.ServiceFactory;
import com.bytedance.apm6.service.ServiceManager;
import com.bytedance.apm6.service.foundation.FoundationService;
import com.bytedance.apm6.service.network.NetworkSettings;
import com.bytedance.apm6.service.perf.CpuCollectorService;
import com.bytedance.apm6.service.perf.PerfService;
import com.bytedance.apm6.service.platform.PlatformInfo;
import com.bytedance.apm6.util.CollectionUtils;
import com.bytedance.apm6.util.log.ApmLogger;
import com.bytedance.apm6.util.timetask.AsyncTaskManagerType;
import com.bytedance.apm6.util.timetask.TimeTask;
import com.bytedance.apm6.util.timetask.TimeTaskManager;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceCreator;
import com.bytedance.news.common.service.manager.ServiceRegistry;
import com.bytedance.services.apm.api.IActivityLifeManager;
import com.bytedance.services.apm.api.IEncrypt;
import com.bytedance.services.apm.api.IHttpService;
import com.bytedance.services.apm.api.IMonitorLogManager;
import com.bytedance.services.apm.api.IMonitorLogQueryCallback;
import com.bytedance.services.apm.api.IZstdCompress;
import com.bytedance.services.apm.api.IZstdDict;

import java.util.List;

import org.json.JSONObject;

/**
 * Hub 层初始化类
 */
public class HubInitializer {
    /**
     * Static redirect handle that the static methods of this class pass to PatchProxy.proxy; each
     * anonymous class below declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to true before initFoundation runs, so an exception thrown there still leaves later
     * initOnce calls returning null. It is read and written only inside the synchronized initOnce.
     */
    private static volatile boolean initialized = false;

    // 基础初始化，只执行一次；返回的 Runnable 负责注册各项服务
    public static synchronized Runnable initOnce(BaseServiceProvider provider) {
        // Static call, so the target passed is null; a supported proxy result is returned before
        // the flag is checked or set.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 17234);
        if (proxy.isSupported) {
            return (Runnable) proxy.result;
        }
        if (initialized) {
            // A repeated call returns null rather than a second Runnable, so callers must handle
            // null.
            return null;
        }
        initialized = true;
        initFoundation(provider);
        // The Runnable captures provider, and registerServices runs only when the caller invokes
        // run(), outside the class lock. The Runnable keeps no guard of its own, so each run()
        // repeats the registration.
        return new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17209).isSupported) {
                    return;
                }
                registerServices(provider);
            }
        };
    }

    private static void initFoundation(BaseServiceProvider provider) {
        if (PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 17238).isSupported) {
            return;
        }
        ApmRuntime.setProvider(provider);
        // Start and init times come from two separate currentTimeMillis reads, so they can differ
        // by a millisecond or more.
        ApmRuntime.setStartTime(System.currentTimeMillis());
        ApmRuntime.setInitTime(System.currentTimeMillis());

        if (ApmRuntime.isDebugMode()) {
            ApmLogger.log("APM-Hub", "APM init start in process " + provider.getProcessName());
        }
        // Added after the debug start message, so that message is logged before this handler is in
        // place.
        ApmLogger.addHandler(new SafetyLogHandler());

        // FoundationService is registered here with a ready instance; registerServices registers
        // the same key again through a factory that builds a fresh FoundationProvider.
        ServiceManager.register(FoundationService.class, new FoundationProvider());
    }

    private static void registerServices(BaseServiceProvider provider) {
        if (PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 17235).isSupported) {
            return;
        }
        // Each registration below follows one pattern: an anonymous ServiceFactory whose
        // createService forwards to a typed provide(), which checks PatchProxy and otherwise asks
        // the provider or builds a default. The provider is read at each provide() call, not
        // captured as a value here.
        ServiceManager.register(IHttpService.class, new ServiceFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object createService() {
                return provide();
            }

            public IHttpService provide() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17220);
                return proxy.isSupported ? (IHttpService) proxy.result : provider.getHttpService();
            }
        });
        // Backed by provider.createSlardarConfig, which by default wraps getSettings() in a
        // SlardarDataService.
        ServiceManager.register(SlardarConfig.class, new ServiceFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object createService() {
                return provide();
            }

            public SlardarConfig provide() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17226);
                return proxy.isSupported ? (SlardarConfig) proxy.result : provider.createSlardarConfig();
            }
        });
        ServiceManager.register(MonitorService.class, new ServiceFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object createService() {
                return provide();
            }

            public MonitorService provide() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17227);
                return proxy.isSupported ? (MonitorService) proxy.result : provider.createMonitorService();
            }
        });
        // The CpuService key is served by createCpuSettings, whose CpuSettings return type must
        // implement CpuService.
        ServiceManager.register(CpuService.class, new ServiceFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object createService() {
                return provide();
            }

            public CpuService provide() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17228);
                return proxy.isSupported ? (CpuService) proxy.result : provider.createCpuSettings();
            }
        });
        // The HubConfig key is served by createHubSettings.
        ServiceManager.register(HubConfig.class, new ServiceFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object createService() {
                return provide();
            }

            public HubConfig provide() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17229);
                return proxy.isSupported ? (HubConfig) proxy.result : provider.createHubSettings();
            }
        });
        // Second registration of this key; see initFoundation.
        ServiceManager.register(FoundationService.class, new ServiceFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object createService() {
                return provide();
            }

            public FoundationService provide() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17230);
                return proxy.isSupported ? (FoundationService) proxy.result : new FoundationProvider();
            }
        });
        ServiceManager.register(IEncrypt.class, new ServiceFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object createService() {
                return provide();
            }

            public IEncrypt provide() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17231);
                return proxy.isSupported ? (IEncrypt) proxy.result : provider.getEncrypt();
            }
        });
        ServiceManager.register(PlatformInfo.class, new ServiceFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object createService() {
                return provide();
            }

            public PlatformInfo provide() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17232);
                return proxy.isSupported ? (PlatformInfo) proxy.result : provider.getPlatformInfo();
            }
        });
        // Not from the provider: built by PerfBaseFactory.create.
        ServiceManager.register(PerfService.class, new ServiceFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object createService() {
                return provide();
            }

            public PerfService provide() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17210);
                return proxy.isSupported ? (PerfService) proxy.result : PerfBaseFactory.create();
            }
        });
        // The two Zstd services are built here directly and cannot be replaced through the
        // provider.
        ServiceManager.register(IZstdCompress.class, new ServiceFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object createService() {
                return provide();
            }

            public IZstdCompress provide() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17211);
                return proxy.isSupported ? (IZstdCompress) proxy.result : new ZstdCompressor();
            }
        });
        ServiceManager.register(IZstdDict.class, new ServiceFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object createService() {
                return provide();
            }

            public IZstdDict provide() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17212);
                return proxy.isSupported ? (IZstdDict) proxy.result : new ZstdDictProvider();
            }
        });

        new FoundationProvider();
        // Delegates to createStorage, which builds a HubStorage by default.
        ServiceManager.register(StorageService.class, new ServiceFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object createService() {
                return provide();
            }

            public StorageService provide() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17213);
                return proxy.isSupported ? (StorageService) proxy.result : provider.createStorage();
            }
        });


        // The provider's getDataStore returns null unless overridden, and this factory passes that
        // null through.
        ServiceManager.register(DataStore.class, new ServiceFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object createService() {
                return provide();
            }

            public DataStore provide() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17214);
                return proxy.isSupported ? (DataStore) proxy.result : provider.getDataStore();
            }
        });

        // Same as DataStore: null from the base provider is passed through.
        ServiceManager.register(NetworkSettings.class, new ServiceFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object createService() {
                return provide();
            }

            public NetworkSettings provide() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17215);
                return proxy.isSupported ? (NetworkSettings) proxy.result : provider.getNetworkSettings();
            }
        });

        // Provider-independent defaults follow for event logging, CPU collection and local event
        // collection, with the SlardarReporter from the provider in between.
        ServiceManager.register(EventLogService.class, new ServiceFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public Object createService() {
                return provide();
            }

            public EventLogService provide() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17216);
                return proxy.isSupported ? (EventLogService) proxy.result : new DefaultEventLogger();
            }
        });
        ServiceManager.register(CpuCollectorService.class, new ServiceFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public Object createService() {
                return provide();
            }

            public CpuCollectorService provide() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17217);
                return proxy.isSupported ? (CpuCollectorService) proxy.result : CpuFactory.create();
            }
        });
        // Null unless the provider overrides getSlardarReporter.
        ServiceManager.register(SlardarReporter.class, new ServiceFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public Object createService() {
                return provide();
            }

            public SlardarReporter provide() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17218);
                return proxy.isSupported ? (SlardarReporter) proxy.result : provider.getSlardarReporter();
            }
        });
        ServiceManager.register(CollectorService.class, new ServiceFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public Object createService() {
                return provide();
            }

            public CollectorService provide() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17219);
                return proxy.isSupported ? (CollectorService) proxy.result : new LocalEventCollector();
            }
        });
        // This and the next registration go to ServiceRegistry through ServiceCreator.create, not
        // to ServiceManager, so lookups for these two types must use that registry.
        ServiceRegistry.registerService(IActivityLifeManager.class, new ServiceCreator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object create() {
                return provide();
            }

            public IActivityLifeManager provide() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17221);
                // Returns the shared ActivityLifeObserver singleton instead of building a new
                // object.
                return proxy.isSupported ? (IActivityLifeManager) proxy.result : ActivityLifeObserver.getInstance();
            }
        });

        ServiceRegistry.registerService(IMonitorLogManager.class, new ServiceCreator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object create() {
                return provide();
            }

            public IMonitorLogManager provide() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17223);
                // A new anonymous IMonitorLogManager is built on each provide() call.
                return proxy.isSupported ? (IMonitorLogManager) proxy.result : new IMonitorLogManager() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void getLegacyLog(long startTime, long endTime, String dataType, IMonitorLogQueryCallback callback) {

                    }

                    @Override
                    public void deleteLegacyLogByIds(String dataType, String ids) {
                    }

                    @Override
                    public List<JSONObject> getRecentUiActionRecords() {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17222);
                        // Raw List cast on the proxied result is unchecked; the normal path reads
                        // recent records from the UiActionRecorder singleton.
                        return proxy.isSupported ? (List) proxy.result : UiActionRecorder.getInstance().getRecentRecords();
                    }
                };
            }
        });


        // The scheduler is started synchronously, before the delayed start task is even scheduled.
        HubScheduler.getInstance().start();

        // Delay comes from provider.getTaskDelay (0 in the base class); the task runs on the
        // LIGHT_WEIGHT TimeTaskManager.
        TimeTaskManager.getInstance(AsyncTaskManagerType.LIGHT_WEIGHT).schedule(new TimeTask(provider.getTaskDelay()) {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17224).isSupported) {
                    return;
                }
                // SlardarInfo is dispatched before any collector starts.
                EventDispatcher.dispatch(SlardarInfo.create());
                DataCollectionManager.getInstance().start();
                // The feature flag is read separately at each of these three checks, so each gated
                // group follows the flag's value at that moment.
                if (ApmRuntime.isFeatureEnabled()) {
                    EventLogManager.getInstance().start();
                }
                // CPU collection and the module starter run whether or not the feature flag is on.
                CpuCollector.getInstance().start();
                ApmModuleStarter.getInstance().start();
                if (ApmRuntime.isFeatureEnabled()) {
                    LaunchMonitor.start();
                    // Trace config is applied only after LaunchMonitor has started.
                    ApmContext.applyTraceConfig(TraceConfigHolder.getConfig());
                }

                if (ApmRuntime.isFeatureEnabled()) {
                    CollectorManager.getInstance().start();
                }
            }
        });
        // Runs on the caller's thread right after scheduling, without waiting for the delayed
        // task.
        registerDbSizeListener();

    }

    /**
     * Builds one apm_db_size report from each non-empty list of DbSizeInfo that
     * SlardarStrategyManager delivers.
     */
    private static void registerDbSizeListener() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17237).isSupported) {
            return;
        }
        SlardarStrategyManager.getInstance().registerListener(new DbSizeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDbSizeChanged(List<DbSizeInfo> sizeInfoList) {
                if (PatchProxy.proxy(new Object[]{sizeInfoList}, this, changeQuickRedirect, false, 17225).isSupported) {
                    return;
                }
                // A null or empty list sends no report at all.
                if (CollectionUtils.isEmpty(sizeInfoList)) return;
                // Both objects collect every entry. Metric keys carry the strategy, so entries
                // coexist, but category's strategy is overwritten and the last entry wins. For
                // example, strategy 1 (500 before, 300 after) then strategy 2 (800, 600) give
                // before_size_1=500, after_size_1=300, before_size_2=800, after_size_2=600 and
                // strategy=2.
                JSONObject category = new JSONObject();
                JSONObject metrics = new JSONObject();
                for (DbSizeInfo sizeInfo : sizeInfoList) {
                    // Any exception from one entry, such as a JSONException from put, is dropped.
                    // The puts that already ran for that entry stay, and the loop moves on to the
                    // next entry.
                    try {
                        metrics.put("before_size_" + String.valueOf(sizeInfo.getStrategy()), sizeInfo.getBeforeSize());
                        metrics.put("after_size_" + String.valueOf(sizeInfo.getStrategy()), sizeInfo.getAfterSize());
                        category.put("strategy", sizeInfo.getStrategy());
                        // Written only when true, so once an entry sets it, later entries whose
                        // value is false cannot clear it.
                        if (sizeInfo.isReachTopToday()) {
                            category.put("reach_top_today", sizeInfo.isReachTopToday());
                        }
                    } catch (Exception e) {
                    }
                }
                // One report per callback covers all entries; the last argument is passed as null.
                MonitorReporter.report("apm_db_size", category, metrics, null);
            }

        });
    }
}
