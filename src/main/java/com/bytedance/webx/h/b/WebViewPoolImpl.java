/*
 * Keeps a pool of WebViews for each registered url and hands them out on request. registerPage
 * stores a PagePool under its url and, when the page asks for prewarming, calls setPoolSize to
 * fill it. acquire takes the oldest pooled view or builds a fresh one, then tops the pool up
 * again. Filling never creates views at once: fillPool queues one main-thread idle handler per
 * missing view, and scheduleFill first finds the main queue when none is stored yet. The object
 * lock guards each page's views and size across acquire, setPoolSize and those handlers.
 */
package com.bytedance.webx.h.b;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.webkit.WebView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.webx.h.a.CacheMonitor;
import com.bytedance.webx.h.a.WebViewPool;
import com.bytedance.webx.h.c.PagePool;
import com.bytedance.webx.h.d.WebViewUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class WebViewPoolImpl implements WebViewPool {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so it is shared by every instance: only the first acquire that reaches a monitor
     * reports true, and each later one reports false.
     */
    private static boolean firstQuery = true;

    /**
     * Maps url to its PagePool; entries are only added, by registerPage, and the first
     * registration for a url wins.
     */
    private final Map<String, PagePool> adapters;
    /**
     * Base context for views made by the idle handlers, and the context that views are rebound to
     * when setPoolSize destroys them.
     */
    private final Context context;
    private final Object lock;

    /**
     * Main thread queue that idle handlers are added to; null until scheduleFill stores it.
     */
    private MessageQueue messageQueue;
    private CacheMonitor monitor;

    public WebViewPoolImpl(Context context) {
        this.context = context;
        this.lock = new Object();
        this.adapters = new HashMap<>();
    }

    @Override
    public WebViewPool registerPage(String url, PagePool page) {
        // When PatchProxy reports the call as supported, its result is returned and none of the
        // pooling below runs.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, page}, this, changeQuickRedirect, false, 59464);
        if (proxy.isSupported) {
            return (WebViewPool) proxy.result;
        }
        // A null page or an already registered url is ignored, yet this is still returned for
        // chaining.
        if (!adapters.containsKey(url) && null != page) {
            page.url = url;
            adapters.put(url, page);
            if (page.prewarm) {
                setPoolSize(url, page.size);
            }
        }
        return this;
    }

    @Override
    public WebViewPool setMonitor(CacheMonitor monitor) {
        this.monitor = monitor;
        return this;
    }

    @Override
    public WebView acquire(Context context, String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, url}, this, changeQuickRedirect, false, 59465);
        if (proxy.isSupported) {
            return (WebView) proxy.result;
        }
        // Start time for the cost passed to the monitor; uptimeMillis does not jump when the wall
        // clock is changed.
        long begin = SystemClock.uptimeMillis();

        boolean hitCache = false;
        WebView webView = null;
        PagePool page = adapters.get(url);
        if (page != null) {
            // Empty pool: build a view synchronously for the caller with canDelay false, tag it as
            // not prewarmed, and ask setPoolSize to queue a refill up to page.size.
            if (page.views.isEmpty()) {
                webView = page.factory.create(new MutableContextWrapper(context), false);
                WebViewUtils.setPrewarmed(webView, false);
                setPoolSize(url, page.size);
            } else {
                synchronized (lock) {
                    // Emptiness is checked again under the lock because an idle handler or
                    // setPoolSize may have changed the list; index 0 is the oldest entry, and a
                    // SoftReference cleared by the collector yields null, which is returned as a
                    // miss.
                    webView = page.views.isEmpty() ? null : page.views.remove(0).get();
                    if (webView != null) {
                        hitCache = true;
                        // Points the view's MutableContextWrapper at the caller's context in place
                        // of the one it was built with.
                        WebViewUtils.rebindContext(webView, context);
                    }
                    // Queues at most one refill per acquire; for example size 2 with one view left
                    // after the removal queues one idle handler.
                    if (page.views.size() < page.size) {
                        fillPool(page);
                    }
                }
            }
        }
        // Unregistered urls return null without a report to the monitor.
        if (page != null && monitor != null) {
            monitor.monitorGetWebViewCache(firstQuery, hitCache, SystemClock.uptimeMillis() - begin, page);
            firstQuery = false;
        }
        return webView;
    }

    @Override
    public void setPoolSize(String url, int poolSize) {
        if (PatchProxy.proxy(new Object[]{url, new Integer(poolSize)}, this, changeQuickRedirect, false, 59467).isSupported) {
            return;
        }
        synchronized (lock) {
            PagePool page = adapters.get(url);
            if (page == null) {
                return;
            }
            int oldPoolSize = page.views.size();
            // size is written before filling so that queued idle handlers compare against the new
            // target.
            page.size = poolSize;
            if (oldPoolSize < poolSize) {
                int existView = page.views.size();
                // Growth queues one idle handler per missing view: size 3 with 1 view queues 2,
                // and each adds a view only if the list is still short when it runs.
                for (int i = 0; i < poolSize - existView; i++) {
                    fillPool(page);
                }
            } else {
                // Shrinking removes from the end so earlier indices stay valid: 5 views down to 2
                // removes indices 4, 3 and 2, and an equal size loops zero times. A cleared
                // reference gives null, which destroyView skips.
                for (int i = 0; i < oldPoolSize - poolSize; i++) {
                    WebView webView = page.views.remove(oldPoolSize - 1 - i).get();
                    WebViewUtils.destroyView(webView, context);
                }
            }
        }
    }

    private void fillPool(final PagePool page) {
        if (PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, 59462).isSupported) {
            return;
        }
        // Below Lollipop nothing is prefilled, so views then come only from the empty-pool branch
        // of acquire.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (messageQueue != null) {
            // The handler runs when the main queue is idle, creates a view with canDelay true on a
            // MutableContextWrapper of the pool context, stores it softly and tags it as
            // prewarmed.
            messageQueue.addIdleHandler(new MessageQueue.IdleHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final boolean queueIdle() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 59459);
                    if (proxy.isSupported) {
                        return (Boolean) proxy.result;
                    }
                    synchronized (lock) {
                        if (page.views.size() < page.size) {
                            WebView webView = page.factory.create(new MutableContextWrapper(context), true);
                            page.views.add(new SoftReference<>(webView));
                            WebViewUtils.setPrewarmed(webView, true);
                        }
                        // Returning false removes the handler after one run, so each fillPool call
                        // adds at most one view.
                        return false;
                    }
                }
            });
        } else {
            // No queue yet: scheduleFill stores one and calls fillPool again, which then takes the
            // branch above.
            scheduleFill(page);
        }
    }

    private void scheduleFill(final PagePool page) {
        if (PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, 59463).isSupported) {
            return;
        }
        // From Marshmallow the main looper's queue can be read from any thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            messageQueue = Looper.getMainLooper().getQueue();
            fillPool(page);
        } else if (Looper.getMainLooper() == Looper.myLooper()){
            messageQueue = Looper.myQueue();
            fillPool(page);
        } else {
            // On other threads the lookup is posted to the main thread, so the first fill waits
            // for that message to run.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 59460).isSupported) {
                        return;
                    }
                    messageQueue = Looper.myQueue();
                    fillPool(page);
                }
            });
        }
    }
}
