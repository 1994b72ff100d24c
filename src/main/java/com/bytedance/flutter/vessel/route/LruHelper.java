/*
 * Keeps one process-wide instance that maps cache names to open DiskLruCache objects, which
 * getCache opens lazily on first use and then reuses. Writes copy a stream or a byte array into
 * value index 0 of a key, commit it and flush the cache; reads return that value's stream, report
 * whether the key exists, or give its file path. Each cache lives in its own directory under the
 * external cache dir, or the internal one when external storage is unusable, and is opened with a
 * 16 MiB limit and the app's versionCode. closeCache and clearCache remove a cache from the map,
 * so the next access opens it again. A blank name or key, or a cache that fails to open, makes a
 * call return early with null, false or no action.
 */
package com.bytedance.flutter.vessel.route;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LruHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so the double-checked locking in getIns never hands out a reference to a partly
     * built instance.
     */
    private static volatile LruHelper mIns;

    /**
     * Concurrent map keyed by cache name; entries are added only by getCache and removed only by
     * closeCache and clearCache.
     */
    private Map<String, DiskLruCache> mCaches;

    private Context mContext;

    private LruHelper(Context context) {
        mContext = context;
        mCaches = new ConcurrentHashMap<>();
    }

    /**
     * Only the first caller's context is used; contexts passed to later calls are ignored once the
     * instance exists.
     */
    public static LruHelper getIns(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 23588);
        if (proxy.isSupported) {
            return (LruHelper) proxy.result;
        }
        if (mIns == null) {
            synchronized (LruHelper.class) {
                if (mIns == null) {
                    // Keeps the application context, so the singleton holds no reference to the
                    // caller's Activity.
                    mIns = new LruHelper(context.getApplicationContext());
                }
            }
        }
        return mIns;
    }

    /**
     * write cache
     *
     * @param cacheName cache name
     * @param key       key inside the cache
     * @param inputStream inputStream
     * @throws IOException IOException
     */
    public void writeToCache(String cacheName, String key, InputStream inputStream) throws IOException {
        if (PatchProxy.proxy(new Object[]{cacheName, key, inputStream}, this, changeQuickRedirect, false, 23582).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(cacheName)
                || TextUtils.isEmpty(key)
                || (inputStream == null)) {
            return;
        }
        DiskLruCache cache = getCache(cacheName);
        if (cache == null) {
            return;
        }
        OutputStream outputStream = null;
        DiskLruCache.Editor editor = null;
        try {
            // edit can return null, in which case nothing is written and the method returns
            // without an error.
            editor = cache.edit(key);
            if (editor == null) {
                return;
            }
            outputStream = editor.newOutputStream(0);
            int num;
            // Copies one byte per read call until end of stream; the caller's input stream is not
            // closed here.
            while ((num = inputStream.read()) != -1) {
                outputStream.write(num);
            }
            editor.commit();
            // Cleared after the commit so that, if flush throws, the catch block does not abort an
            // entry that is already committed.
            editor = null;
            cache.flush();
        } catch (IOException e) {
            // Only an uncommitted edit is aborted; the exception is then rethrown to the caller.
            if (editor != null) {
                editor.abort();
            }
            throw e;
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    public void writeToCache(String cacheName, String key, byte[] values) throws IOException {
        if (PatchProxy.proxy(new Object[]{cacheName, key, values}, this, changeQuickRedirect, false, 23590).isSupported) {
            return;
        }
        // An empty array passes this check and commits a zero-length value for the key.
        if (TextUtils.isEmpty(cacheName)
                || TextUtils.isEmpty(key)
                || (values == null)) {
            return;
        }
        DiskLruCache cache = getCache(cacheName);
        if (cache == null) {
            return;
        }
        OutputStream outputStream = null;
        DiskLruCache.Editor editor = null;
        try {
            editor = cache.edit(key);
            if (editor == null) {
                return;
            }
            outputStream = editor.newOutputStream(0);
            outputStream.write(values);
            editor.commit();
            editor = null;
            cache.flush();
        } catch (IOException e) {
            if (editor != null) {
                editor.abort();
            }
            throw e;
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    /**
     * Opens a snapshot only to test whether the key exists, and closes it in the finally block on
     * every path.
     */
    public boolean containsKey(String cacheName, String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cacheName, key}, this, changeQuickRedirect, false, 23589);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (TextUtils.isEmpty(cacheName)
                || TextUtils.isEmpty(key)) {
            return false;
        }
        DiskLruCache cache = getCache(cacheName);
        if (cache == null) {
            return false;
        }
        DiskLruCache.Snapshot snapshot = null;
        try {
            try {
                snapshot = cache.get(key);
            } catch (IOException e) {
                // A read failure is logged and reported as absent rather than thrown.
                e.printStackTrace();
                return false;
            }
            return snapshot != null;
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
    }

    /**
     * read data from cache
     *
     * @param cacheName cache name
     * @param key       key inside the cache
     * @return inputstream
     * @throws IOException IOException
     */
    public InputStream readCache(String cacheName, String key) throws IOException {
        // Returns the stream of value index 0, or null for a blank name or key, a cache that
        // cannot be opened, or a missing key; an IOException from get reaches the caller.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cacheName, key}, this, changeQuickRedirect, false, 23586);
        if (proxy.isSupported) {
            return (InputStream) proxy.result;
        }
        if (TextUtils.isEmpty(cacheName)
                || TextUtils.isEmpty(key)) {
            return null;
        }
        DiskLruCache cache = getCache(cacheName);
        if (cache == null) {
            return null;
        }
        DiskLruCache.Snapshot snapshot = cache.get(key);

        if (snapshot != null) {
            return snapshot.getInputStream(0);
        }
        return null;
    }

    public String getCacheFilePath(String cacheName, String key, boolean isDirectoryOfCache) {
        // The boolean goes to the proxy as byte 1 or 0.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cacheName, key, isDirectoryOfCache ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 23583);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(cacheName)
                || TextUtils.isEmpty(key)) {
            return null;
        }
        DiskLruCache cache = getCache(cacheName);
        if (cache == null) {
            return null;
        }
        return cache.getCacheFilePath(key, isDirectoryOfCache);
    }

    /**
     * attention: closing one cache will affect other threads.
     * make sure all reading or writing operations being finished when close cache.
     *
     * @param cacheName cache name
     */
    public void closeCache(String cacheName) {
        // Uses mCaches directly instead of getCache, so a cache that is not yet open is not opened
        // just to be closed.
        if (PatchProxy.proxy(new Object[]{cacheName}, this, changeQuickRedirect, false, 23592).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(cacheName)) {
            return;
        }
        DiskLruCache cache = mCaches.get(cacheName);
        if (cache != null) {
            try {
                cache.close();
                // The entry is removed only after close succeeds; if close throws, the cache stays
                // in the map.
                mCaches.remove(cacheName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * attention: clearing one cache will affect other threads.
     * make sure all reading or writing operations being finished when clear cache.
     *
     * @param cacheName cache name
     */
    public void clearCache(String cacheName) {
        if (PatchProxy.proxy(new Object[]{cacheName}, this, changeQuickRedirect, false, 23593).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(cacheName)) {
            return;
        }
        // A cache never opened in this process is not in the map, so nothing is deleted on disk
        // for it.
        DiskLruCache cache = mCaches.get(cacheName);
        if (cache != null) {
            try {
                cache.delete();
                // As in closeCache, removal follows a successful delete, and the next getCache for
                // this name opens a fresh cache.
                mCaches.remove(cacheName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized so two threads asking for the same new name do not both open it; a failed open
     * is not stored, so the next call tries again.
     */
    private synchronized DiskLruCache getCache(String cacheName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cacheName}, this, changeQuickRedirect, false, 23584);
        if (proxy.isSupported) {
            return (DiskLruCache) proxy.result;
        }
        DiskLruCache cache = mCaches.get(cacheName);
        if (cache == null) {
            cache = open(mContext, cacheName);
            if (cache == null) {
                return null;
            }
            mCaches.put(cacheName, cache);
        }
        return cache;
    }

    private DiskLruCache open(Context context, String cacheName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, cacheName}, this, changeQuickRedirect, false, 23585);
        if (proxy.isSupported) {
            return (DiskLruCache) proxy.result;
        }
        try {
            File cacheDir = getDiskCacheDir(context, cacheName);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // One value per entry, matching index 0 used by every read and write, and a limit of
            // 16 * 1024 * 1024 = 16,777,216 bytes.
            return DiskLruCache.open(cacheDir, getAppVersion(context), 1, 16 * 1024 * 1024);
        } catch (IOException e) {
            // the cache cannot be opened; callers treat null as no cache
        }
        return null;
    }

    /**
     * Returns the installed package's versionCode, or 1 when the package cannot be found.
     */
    private int getAppVersion(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 23591);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 1;
    }

    private File getDiskCacheDir(Context context, String uniqueName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, uniqueName}, this, changeQuickRedirect, false, 23587);
        if (proxy.isSupported) {
            return (File) proxy.result;
        }
        File extCacheDir = context.getExternalCacheDir();
        String cachePath;
        // Internal storage is chosen when external storage is both unmounted and removable, or
        // when getExternalCacheDir returned null; otherwise the external cache dir is used. For
        // example, with storage mounted and cacheName "routes", the result is the external cache
        // path followed by "/routes".
        cachePath = !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable() || extCacheDir == null ?
                context.getCacheDir().getPath() : extCacheDir.getPath();
        return new File(cachePath + File.separator + uniqueName);
    }
}
