/*
 * Downloads remote audio into a disk LRU cache on a two-thread pool and reports each outcome on
 * the main thread. cache() filters the URL, marks the key as in flight in cachingMap and queues a
 * DownloadTask. The task streams the HTTP body into the entry's single value, then posts a Message
 * that the main-looper handler turns into an OnCacheListener call. getCache() reads a finished
 * entry back as a snapshot, and the task clears its in-flight mark when it ends.
 */
package com.bytedance.flutter.bd_flutter_audio;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AudioCacher {

    /**
     * Callbacks run on the main thread, because results reach them through the main-looper
     * handler.
     */
    public interface OnCacheListener {

        void onCacheSuccess(String cacheKey, String remoteUrl, String localUrl);

        void onCacheFailed(String cacheKey, String remoteUrl, String err);
    }

    private DiskLruCache cache;
    private OnCacheListener listener;
    /**
     * Maps each cache key to the URL being downloaded for it; every access synchronizes on the map
     * because tasks finish on pool threads.
     */
    private final Map<String, String> cachingMap = new HashMap<>();
    /**
     * Two worker threads, so at most two downloads run at once and further tasks wait in the
     * queue.
     */
    private final Executor executor = Executors.newFixedThreadPool(2);
    /**
     * Message.what 0 carries a success with key, remoteUrl and localUrl; 1 carries a failure with
     * errorInfo in place of localUrl.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 0:
                    listener.onCacheSuccess(data.getString("key"), data.getString("remoteUrl"), data.getString("localUrl"));
                    break;
                case 1:
                    listener.onCacheFailed(data.getString("key"), data.getString("remoteUrl"), data.getString("errorInfo"));
                    break;
            }
        }
    };

    /**
     * If opening fails, cache stays null, and then cache() does nothing and getCache() returns
     * null.
     */
    public AudioCacher(Context context) {
        try {
            // App version 1 and one value per entry; the cap is 1024*1024*300 = 314,572,800 bytes,
            // past which least recently used entries are evicted.
            cache = DiskLruCache.open(
                    new File(context.getCacheDir(), "audio_cache"),
                    1, 1, 1024 * 1024 * 300
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public AudioCacher setOnCacheListener(OnCacheListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns null when the cache did not open, when the key has no committed entry, or when the
     * read throws, so callers fall back to the remote source.
     */
    public DiskLruCache.Snapshot getCache(String cacheKey) {
        if (cache != null) {
            try {
                return cache.get(cacheKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Only non-empty URLs starting with "http" are accepted, which includes https.
     */
    public void cache(String cacheKey, String remoteUrl) {
        if (cache == null) {
            return;
        }
        if (TextUtils.isEmpty(remoteUrl)) {
            return;
        }
        if (!remoteUrl.startsWith("http")) {
            return;
        }
        synchronized (cachingMap) {
            // A repeat request for the same key and URL while it is in flight is dropped; a
            // different URL for the same key overwrites the mark and queues a second download.
            if (remoteUrl.equals(cachingMap.get(cacheKey))) {
                return;
            }
            cachingMap.put(cacheKey, remoteUrl);
            executor.execute(new DownloadTask(cacheKey, remoteUrl));
        }
    }

    /**
     * Nothing is posted when no listener is set, so the result is dropped rather than queued.
     */
    private void sendSuccessMessage(String cacheKey, String remoteUrl, String localUrl) {
        if (listener != null) {
            Message msg = Message.obtain();
            msg.what = 0;
            Bundle data = new Bundle();
            data.putString("key", cacheKey);
            data.putString("remoteUrl", remoteUrl);
            data.putString("localUrl", localUrl);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    private void sendFailMessage(String cacheKey, String remoteUrl, String errorInfo) {
        if (listener != null) {
            Message msg = Message.obtain();
            msg.what = 1;
            Bundle data = new Bundle();
            data.putString("key", cacheKey);
            data.putString("remoteUrl", remoteUrl);
            data.putString("errorInfo", errorInfo);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    /**
     * Called from the task's finally block while it already holds the cachingMap lock; Java
     * monitors are reentrant, so the nested synchronized does not block.
     */
    private void removeCachingEntry(String cacheKey) {
        synchronized (cachingMap) {
            cachingMap.remove(cacheKey);
        }
    }

    // 下载音频文件任务
    class DownloadTask implements Runnable {

        private final String key;
        private final String url;

        public DownloadTask(String key, String url) {
            this.key = key;
            this.url = url;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            DiskLruCache.Editor editor = null;
            OutputStream os = null;
            try {
                // Both timeouts are 5000 ms, so a stalled connect or read throws and is reported
                // through the catch block.
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setReadTimeout(5000); // 5s
                conn.setConnectTimeout(5000); // 5s
                conn.setDoInput(true);
                conn.connect();

                // Any status other than 200, including other 2xx codes, is reported as a failure
                // carrying the server's reason phrase.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    sendFailMessage(key, url, conn.getResponseMessage());
                    return;
                }

                is = conn.getInputStream();
                // edit() returns null while another editor holds the key, for example a second
                // task for the same key with a different URL.
                editor = cache.edit(key);
                if (editor == null) {
                    sendFailMessage(key, url, "cache entry is being edited");
                    return;
                }
                // Index 0 is the entry's only value, matching the value count of 1 passed to
                // open().
                os = editor.newOutputStream(0);

                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.flush();
                // The entry is committed before the success message, so a getCache() made from the
                // callback already finds it.
                editor.commit();

                // DiskLruCache keeps a committed value 0 as the key plus ".0" in its directory;
                // that absolute path is what the listener receives.
                sendSuccessMessage(key, url, new File(cache.getDirectory(), key + ".0").getAbsolutePath());
            } catch (Exception e) {
                // The failure is reported first, then an uncommitted edit is aborted so no partial
                // value stays in the cache.
                sendFailMessage(key, url, e.getMessage());
                if (editor != null) {
                    editor.abortUnlessCommitted();
                }
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
                // Also runs after the early return for a non-200 response. A newer URL's mark for
                // the same key stays.
                synchronized (cachingMap) {
                    if (url.equals(cachingMap.get(key))) {
                        removeCachingEntry(key);
                    }
                }
            }
        }
    }
}
