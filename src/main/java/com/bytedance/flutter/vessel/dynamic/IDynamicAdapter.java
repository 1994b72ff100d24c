/*
 * Contract for the services a dynamic-bundle component draws on: application, a single-thread
 * worker executor, a state listener, an HTTP client and a downloader. BaseDynamicAdapter
 * implements it, creating defaults when nothing is set.
 */
package com.bytedance.flutter.vessel.dynamic;

import android.app.Application;

import com.bytedance.flutter.vessel.dynamic.download.IDynamicDownloader;
import com.bytedance.flutter.vessel.dynamic.network.IDynamicHttpClient;

import java.util.concurrent.Executor;

// 动态包组件适配器
public interface IDynamicAdapter {

    /**
     * E is both the success payload and the failure type; BaseDynamicAdapter's default listener
     * ignores both.
     */
    interface IDynamicListener<E> {

        void onBundleInstallSuccess(E event);

        void onBundleInstallFail(E exception);
    }

    Application getApplication();

    /**
     * 设置一个单线程的线程池
     */
    void setSingleThreadWorkerExecutor(Executor executor);

    /**
     * 获取一个独立工作线程的Executor
     */
    Executor getWorkerExecutor();

    /**
     * 设置一个同动态包组件事实状态相关的监听器
     */
    void setDynamicListener(IDynamicListener listener);

    IDynamicListener getDynamicListener();

    IDynamicHttpClient getHttpClient();

    IDynamicDownloader getDynamicDownloader();
}
