/*
 * Keeps up to seven recent scan results keyed by path, in an insertion-ordered map held through a
 * SoftReference so the garbage collector may drop the whole map under memory pressure. getCache
 * hands out the live map and builds a fresh empty one when the reference was cleared. putResult
 * stores through it, and getResult returns a clone of a stored result.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 扫描结果缓存
 */

public class ResultCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ResultCache instance;
    private volatile SoftReference<HashMap<String, Result>> cache;

    private ResultCache() {
         cache = new SoftReference<>(createCache());
    }

    private HashMap<String, Result> createCache() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57503);
        if (proxyResult.isSupported) {
            return (HashMap<String, Result>) proxyResult.result;
        }

        // The default LinkedHashMap keeps insertion order, so the entry dropped is the one put
        // earliest, not the one read least recently. Putting an existing key again keeps its old
        // position.
        return new LinkedHashMap<String, Result>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean removeEldestEntry(Map.Entry eldest) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{eldest}, this, changeQuickRedirect, false, 57502);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }

                // put calls this after inserting, so the map never holds more than seven entries:
                // the eighth distinct key evicts the first.
                return size() > 7;
            }
        };
    }

    private synchronized HashMap<String, Result> getCache() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57504);
        if (proxyResult.isSupported) {
            return (HashMap<String, Result>) proxyResult.result;
        }

        // Once the soft reference is cleared, a new empty map replaces it. All earlier results are
        // then lost, and lookups miss until new ones are put.
        if (cache != null && cache.get() != null) {
            return cache.get();
        }
        HashMap<String, Result> hashMap = createCache();
        cache = new SoftReference<>(hashMap);
        return hashMap;
    }

    public static ResultCache getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 57506);
        if (proxyResult.isSupported) {
            return (ResultCache) proxyResult.result;
        }

        // Lazily created; the volatile field and the second check under the class lock give one
        // shared instance.
        if (instance == null) {
            synchronized (ResultCache.class) {
                if (instance == null) {
                    instance = new ResultCache();
                }
            }
        }
        return instance;
    }

    void putResult(String url, Result result) {
        if (PatchProxy.proxy(new Object[]{url, result}, this, changeQuickRedirect, false, 57507).isSupported) {
            return;
        }

        HashMap<String, Result> map = getCache();
        if (map != null) {
            // A path already present is overwritten with the newer result.
            map.put(url, result);
        }
    }

    Result getResult(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 57505);
        if (proxyResult.isSupported) {
            return (Result) proxyResult.result;
        }

        HashMap<String, Result> map = getCache();
        if (map != null) {
            Result result = map.get(url);
            if (result != null) {
                // Callers get the object from Result.clone() rather than the stored instance; an
                // unknown path gives null.
                return (Result) result.clone();
            }
        }
        return null;
    }

}
