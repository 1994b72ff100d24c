/*
 * Keeps a disk-backed LRU cache of downloaded audio under the app cache directory and fills it in
 * the background. download records the requested URL for a key in cachedUrls under that map's
 * lock, then hands a DownloadTask to a two-thread pool. The task streams the HTTP body into the
 * DiskLruCache entry for the key and reports the outcome. notifySuccess and notifyFailure pack
 * strings into a Bundle and post a Message to the main-thread handler, which calls the Listener.
 * getCacheEntry reads a stored entry back as a snapshot.
 */
package com.bytedance.flutter.audio;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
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

public class AudioCache {

    /**
     * Passed to every PatchProxy.proxy guard in this class; when a guard reports isSupported, the
     * method returns at once, with the proxy's result where the method returns a value.
     */
    public static ChangeQuickRedirect redirect;

    private Listener listener;
    private DiskLruCache cache;
    /**
     * Maps each key to the URL currently being downloaded for it, so an entry marks a download in
     * flight; callers and pool threads both touch it, so every access holds its monitor.
     */
    private final Map<String, String> cachedUrls = new HashMap<>();
    /**
     * Two worker threads, so at most two downloads run at once and further tasks wait in the
     * pool's queue.
     */
    private final Executor executor = Executors.newFixedThreadPool(2);

    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever pool thread
     * finished the download.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()){

        public static ChangeQuickRedirect redirect;
        @Override
        public void handleMessage(Message msg) {
            if(PatchProxy.proxy(new Object[]{msg}, this, redirect, false, 22468).isSupported) {
                return;
            }
            Bundle data = msg.getData();
            // what 0 is success with key, remoteUrl and localUrl; what 1 is failure with
            // errorInfo; the Bundle keys must match those written by notifySuccess and
            // notifyFailure.
            switch (msg.what){
                case 0:
                    listener.onSuccess(data.getString("key"), data.getString("remoteUrl"), data.getString("localUrl"));
                    break;
                case 1:
                    listener.onFailure(data.getString("key"), data.getString("remoteUrl"), data.getString("errorInfo"));
                    break;
            }
        }
    };

    public interface Listener{
        void onSuccess(String key, String remoteUrl, String localUrl);
        void onFailure(String key, String remoteUrl, String message);
    }

    public AudioCache(Context context) {
        try {
            // Opens with app version 1, one value per entry and a 300 * 1024 * 1024 = 314,572,800
            // byte limit; on IOException cache stays null, and getCacheEntry and download then do
            // nothing.
            cache = DiskLruCache.open(new File(context.getCacheDir(), "audio_cache"), 1, 1, 300 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the cache failed to open, the key has no entry or the read throws;
     * otherwise the caller gets an open snapshot whose stream it must close.
     */
    public DiskLruCache.Snapshot getCacheEntry(String key){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, redirect, false, 22476);
        if(result.isSupported) {
            return (DiskLruCache.Snapshot) result.result;
        }

        if(cache == null){
            return null;
        }
        try {
            return cache.get(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void download(String key, String remote){
        if(PatchProxy.proxy(new Object[]{key, remote}, this, redirect, false, 22473).isSupported) {
            return;
        }

        // Silently skips when the cache is unavailable, the URL is empty or the URL does not start
        // with "http", which also admits "https".
        if(cache == null){

            return;
        }

        if(TextUtils.isEmpty(remote)){

            return;
        }

        if(!remote.startsWith("http")){

            return;
        }

        synchronized (cachedUrls){
            String origin = cachedUrls.get(key);
            // A repeat request for the same key and URL while its download is in flight starts no
            // second task; a different URL replaces the mark and starts another task, and the
            // older task's finally block then leaves the newer mark in place.
            if(remote.equals(origin)){

                return;
            }
            cachedUrls.put(key, remote);

            // Submitting inside the lock keeps the mark and the task submission together, so a
            // concurrent call cannot slip in between them.
            executor.execute(new DownloadTask(key, remote));
        }
    }

    private void notifySuccess(String key, String remote, String local){
        if(PatchProxy.proxy(new Object[]{key, remote, local}, this, redirect, false, 22470).isSupported) {
            return;
        }

        // Without a listener nothing is posted, so no Message or Bundle is built.
        if(listener != null){
            Message message = Message.obtain();
            message.what = 0;
            Bundle bundle = new Bundle();
            bundle.putString("key", key);
            bundle.putString("remoteUrl", remote);
            bundle.putString("localUrl", local);
            message.setData(bundle);

            handler.sendMessage(message);
        }
    }

    private void notifyFailure(String key, String remote, String message){
        if(PatchProxy.proxy(new Object[]{key, remote, message}, this, redirect, false, 22475).isSupported) {
            return;
        }

        if(listener != null){
            Message msg = Message.obtain();
            msg.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("key", key);
            bundle.putString("remoteUrl", remote);
            bundle.putString("errorInfo", message);
            msg.setData(bundle);

            handler.sendMessage(msg);
        }
    }

    /**
     * Streams one URL into the cache entry for key. The finally block clears the in-flight mark,
     * including after the early return on a bad status, unless a newer URL has replaced it.
     */
    class DownloadTask implements Runnable{

        public static ChangeQuickRedirect redirect;

        private final String key;
        private final String url;

        public DownloadTask(String key, String url) {
            this.key = key;
            this.url = url;
        }

        @Override
        public void run() {
            if(PatchProxy.proxy(new Object[0], this, redirect, false, 22469).isSupported) {
                return;
            }

            InputStream in = null;
            OutputStream out = null;
            HttpURLConnection connection = null;
            DiskLruCache.Editor editor = null;
            try {
                URL u = new URL(url);
                connection = (HttpURLConnection) u.openConnection();
                // Five-second connect and read timeouts bound how long a stalled server can hold
                // one of the two pool threads.
                connection.setReadTimeout(5000);
                connection.setConnectTimeout(5000);
                connection.setDoInput(true);

                connection.connect();

                int code = connection.getResponseCode();

                // Any status but 200 counts as failure and reports the server's reason phrase; the
                // cache entry is left untouched.
                if(code != 200){
                    notifyFailure(key, url, connection.getResponseMessage());
                    return;
                }

                in = connection.getInputStream();
                // edit returns null while another editor is open on the same key, for example when
                // two tasks for one key with different URLs overlap.
                editor = cache.edit(key);
                if(editor == null){
                    notifyFailure(key, url, "cache entry is being edited");
                    return;
                }
                out = editor.newOutputStream(0);
                byte[] buffer = new byte[1024];
                int len;
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((len = in.read(buffer)) != -1){
                    out.write(buffer, 0, len);
                }
                out.flush();
                // Until commit, getCacheEntry sees the previous value or nothing for this key.
                editor.commit();

                // The reported path is <cache dir>/<key>.0, the file DiskLruCache keeps for value
                // index 0 of a committed entry.
                notifySuccess(key, url, new File(cache.getDirectory(), key + ".0").getAbsolutePath());
            } catch (Exception e) {
                notifyFailure(key, url, e.getMessage());
                // drop the partly written entry
                if(editor != null){
                    editor.abortUnlessCommitted();
                }
            } finally {
                try {
                    if(out != null){
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    if(in != null){
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if(connection != null){
                    connection.disconnect();
                }

                synchronized (cachedUrls){
                    if(url.equals(cachedUrls.get(key))){
                        removeUrl(key);
                    }
                }
            }
        }
    }

    private void removeUrl(String key){
        if(PatchProxy.proxy(new Object[]{key}, this, redirect, false, 22471).isSupported) {
            return;
        }

        synchronized (cachedUrls){
            // Re-entering the monitor already held by the finally block is allowed, since Java
            // locks are reentrant.
            cachedUrls.remove(key);
        }
    }
}
