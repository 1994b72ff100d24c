/*
 * Holds the collaborators a dynamic-bundle component draws on: application, worker executor,
 * logger, reporter, HTTP client, downloader, listener and error notifier. Most getters fill an
 * unset field on first call and keep returning that object. The defaults are a new single-thread
 * executor, DefaultDynamicReporter, DefaultDynamicHttpClient, DefaultDynamicDownloader, or a
 * listener that ignores events. A later setter replaces the field, but objects already handed out
 * stay with whoever holds them. The logger has no default, and the error notifier is handed out
 * wrapped in a cached ErrorInfoNotifierProxy.
 */
package com.bytedance.flutter.vessel.dynamic;

import android.app.Application;

import com.bytedance.flutter.vessel.dynamic.download.DefaultDynamicDownloader;
import com.bytedance.flutter.vessel.dynamic.download.ErrorInfoNotifierProxy;
import com.bytedance.flutter.vessel.dynamic.download.IDynamicDownloader;
import com.bytedance.flutter.vessel.dynamic.download.IErrorInfoNotifier;
import com.bytedance.flutter.vessel.dynamic.log.IDynamicLogger;
import com.bytedance.flutter.vessel.dynamic.network.DefaultDynamicHttpClient;
import com.bytedance.flutter.vessel.dynamic.network.IDynamicHttpClient;
import com.bytedance.flutter.vessel.dynamic.reporter.DefaultDynamicReporter;
import com.bytedance.flutter.vessel.dynamic.reporter.IDynamicReporter;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * E types the events of the do-nothing listener that getDynamicListener creates when none was set.
 */
public class BaseDynamicAdapter<E> implements IDynamicAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Application mApplication;
    /**
     * Null until setSingleThreadWorkerExecutor supplies one or getWorkerExecutor creates one;
     * isExecutorInit reads it directly.
     */
    private Executor mExecutor;
    private IDynamicLogger mLogger;
    private IDynamicReporter mReporter;
    private IDynamicHttpClient mHttpClient;
    private IDynamicDownloader mDynamicDownloader;
    private IDynamicListener<E> mDynamicListener;
    private IErrorInfoNotifier mErrorInfoNotifier;
    /**
     * Cached wrapper around mErrorInfoNotifier; setErrorInfoNotifier resets it to null so the next
     * get rebuilds it.
     */
    private ErrorInfoNotifierProxy mErrorInfoNotifierProxy;


    public BaseDynamicAdapter(Application application) {
        mApplication = application;
    }

    /**
     * 获取错误通知者（包装为代理）
     */
    public IErrorInfoNotifier getErrorInfoNotifier() {
        // When PatchProxy reports support, its result is returned in place of the lazy logic
        // below; the other lazy getters use the same guard.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22713);
        if (result.isSupported) {
            return (IErrorInfoNotifier) result.result;
        }
        // The proxy wraps whatever mErrorInfoNotifier holds when it is created, possibly null. A
        // notifier set afterwards never reaches the proxy already created; later calls get a new one.
        if (mErrorInfoNotifierProxy == null) {
            mErrorInfoNotifierProxy = new ErrorInfoNotifierProxy(mErrorInfoNotifier);
        }

        return mErrorInfoNotifierProxy;
    }

    public void setErrorInfoNotifier(IErrorInfoNotifier errorInfoNotifier) {
        mErrorInfoNotifier = errorInfoNotifier;
        // Dropping the cached proxy makes the next getErrorInfoNotifier wrap this notifier;
        // passing null leads to a proxy built around null.
        mErrorInfoNotifierProxy = null;
    }

    @Override
    public Application getApplication() {
        return mApplication;
    }

    @Override
    public void setSingleThreadWorkerExecutor(Executor executor) {
        // Stored as given, with no check that it really is single-threaded; passing null lets
        // getWorkerExecutor create its own again.
        mExecutor = executor;
    }

    @Override
    public Executor getWorkerExecutor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22710);
        if (result.isSupported) {
            return (Executor) result.result;
        }
        if (mExecutor == null) {
            // Created once and reused, so tasks sent through getWorkerExecutor run one at a time,
            // in submission order, on a single thread.
            mExecutor = Executors.newSingleThreadExecutor();
        }

        return mExecutor;
    }

    public boolean isExecutorInit() {
        // True after a non-null executor is set, or after an unredirected getWorkerExecutor call,
        // since that call creates one.
        return mExecutor != null;
    }

    public void setExternalLogger(IDynamicLogger logger) {
        mLogger = logger;
    }

    public IDynamicLogger getExternalLogger() {
        // No lazy default here: callers get null until setExternalLogger has been called.
        return mLogger;
    }

    public void setExternalReporter(IDynamicReporter reporter) {
        this.mReporter = reporter;
    }

    public IDynamicReporter getExternalReporter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22709);
        if (result.isSupported) {
            return (IDynamicReporter) result.result;
        }
        if (mReporter == null) {
            // Unlike the logger, a reporter is always produced: a DefaultDynamicReporter is
            // created when none was set, then kept.
            mReporter = new DefaultDynamicReporter();
        }

        return this.mReporter;
    }

    public void setHttpClient(IDynamicHttpClient httpClient) {
        mHttpClient = httpClient;
    }

    @Override
    public IDynamicHttpClient getHttpClient() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22711);
        if (result.isSupported) {
            return (IDynamicHttpClient) result.result;
        }
        if (mHttpClient == null) {
            mHttpClient = new DefaultDynamicHttpClient();
        }

        return mHttpClient;
    }

    public void setDynamicDownloader(IDynamicDownloader dynamicDownloader) {
        mDynamicDownloader = dynamicDownloader;
    }

    @Override
    public IDynamicDownloader getDynamicDownloader() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22714);
        if (result.isSupported) {
            return (IDynamicDownloader) result.result;
        }
        if (mDynamicDownloader == null) {
            mDynamicDownloader = new DefaultDynamicDownloader();
        }

        return mDynamicDownloader;
    }

    @Override
    public void setDynamicListener(IDynamicListener listener) {
        mDynamicListener = listener;
    }

    @Override
    public IDynamicListener getDynamicListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22712);
        if (result.isSupported) {
            return (IDynamicListener) result.result;
        }
        if (mDynamicListener == null) {
            // Callbacks that do nothing let callers notify without a null check; this instance
            // stays cached until setDynamicListener replaces it.
            mDynamicListener = new IDynamicListener<E> () {
                @Override
                public void onBundleInstallSuccess(E result) {
                    // do nothing
                }
                @Override
                public void onBundleInstallFail(E exception) {
                    // do nothing
                }
            };
        }

        return mDynamicListener;
    }
}
