/*
 * Abstract base that a host app extends to hand the APM hub its services. Subclasses must supply
 * the HTTP channel, encryption and platform info. The create* methods build a new default object
 * on each call, and the remaining getters return null or zero until overridden. HubInitializer
 * calls these methods from the service factories it registers. Each create* method first passes
 * the static changeQuickRedirect field to PatchProxy.proxy, and returns the proxied result when
 * isSupported is true.
 */
package com.bytedance.apm6.hub;

import com.bytedance.apm6.consumer.slardar.SlardarReporter;
import com.bytedance.apm6.consumer.slardar.config.SlardarConfig;
import com.bytedance.apm6.data.DataStore;
import com.bytedance.apm6.data.storage.StorageService;
import com.bytedance.apm6.foundation.context.ApmFoundationComponent;
import com.bytedance.apm6.hub.impl.CpuSettings;
import com.bytedance.apm6.hub.impl.DefaultMonitorService;
import com.bytedance.apm6.hub.impl.HubSettings;
import com.bytedance.apm6.hub.impl.HubStorage;
import com.bytedance.apm6.hub.impl.SlardarDataService;
import com.bytedance.apm6.monitor.service.MonitorService;
import com.bytedance.apm6.service.network.NetworkSettings;
import com.bytedance.apm6.service.platform.PlatformInfo;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.services.apm.api.IEncrypt;
import com.bytedance.services.apm.api.IHttpService;

import java.util.Map;

import org.json.JSONObject;

/**
 * 向 APM 提供宿主服务实现的基类
 */
public abstract class BaseServiceProvider implements ApmFoundationComponent {
    /**
     * Static, so one value is shared by every subclass instance; each create* method hands it to
     * PatchProxy.proxy to decide whether to return a substituted result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 提供默认上报通道
     */
    public abstract IHttpService getHttpService();

    /**
     * 加密通道
     */
    public abstract IEncrypt getEncrypt();

    /**
     * 宿主 APP 基础信息
     */
    public abstract PlatformInfo getPlatformInfo();

    /**
     * APM Slardar 服务初始化配置项
     */
    public SlardarConfig createSlardarConfig() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17244);
        // The SlardarDataService built from getSettings() is returned as the SlardarConfig; a
        // proxied result of another type fails the cast with ClassCastException.
        return proxy.isSupported ? (SlardarConfig) proxy.result : new SlardarDataService(getSettings());
    }

    /**
     * APM 监控服务
     */
    public MonitorService createMonitorService() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17241);
        return proxy.isSupported ? (MonitorService) proxy.result : new DefaultMonitorService();
    }

    /**
     * APM 采集配置服务
     */
    public CpuSettings createCpuSettings() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17245);
        // HubInitializer registers this return value under CpuService, so CpuSettings must remain
        // a CpuService.
        return proxy.isSupported ? (CpuSettings) proxy.result : new CpuSettings();
    }

    /**
     * APM Hub 层相关业务配置
     */
    public HubSettings createHubSettings() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17242);
        // HubInitializer registers this HubSettings under HubConfig.
        return proxy.isSupported ? (HubSettings) proxy.result : new HubSettings();
    }

    /**
     * APM 存储服务实现
     */
    public StorageService createStorage() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17243);
        return proxy.isSupported ? (StorageService) proxy.result : new HubStorage();
    }

    /**
     * 请求的通用参数
     */
    @Override
    public JSONObject getCommonParams() {
        // Null by default; override to supply values.
        return null;
    }

    /**
     * 请求的自定义参数
     */
    @Override
    public JSONObject getCustomParams() {
        return null;
    }

    /**
     * 设置 Slardar 请求的自定义 Header
     *
     * @return Map<String, String> 里面为想附加在 header 里的字段
     */
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * SlardarReporter 是 apm 中接管数据分发的实现类，子类可覆盖本方法提供自己的实现
     *
     * @return SlardarReporter
     */

    public SlardarReporter getSlardarReporter() {
        // HubInitializer's SlardarReporter factory returns whatever this gives, so without an
        // override that factory yields null.
        return null;
    }

    public DataStore getDataStore() {
        // Returned as is by the DataStore factory in HubInitializer; null unless overridden.
        return null;
    }

    public NetworkSettings getNetworkSettings() {
        // Returned as is by the NetworkSettings factory in HubInitializer; null unless overridden.
        return null;
    }

    /**
     * 延迟初始化任务的时间参数
     */
    public long getTaskDelay() {
        // HubInitializer uses this as the TimeTask delay for the task that starts collection; zero
        // by default.
        return 0;
    }
}
