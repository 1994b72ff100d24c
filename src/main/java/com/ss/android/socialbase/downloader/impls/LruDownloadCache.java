/*
 * Keeps an in-memory layer over a DownloadDao for download records, their chunk lists and their
 * segment maps. On a miss it reads through to the dao, and later updates stay only in memory.
 * Records sit in an access-ordered LinkedHashMap bounded by DownloadSettings.maxCacheSize. An
 * evicted id goes into unreadMap, and getDownloadInfo consults the dao only for ids found there.
 * Chunk lists and segment maps sit in SparseArrays keyed by download id; the update and mark
 * methods change them in place, and each of the four stores is guarded by synchronizing on itself.
 * Most methods first ask PatchProxy.proxy and return its result when isSupported is set, running
 * their own body only otherwise.
 */
package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.socialbase.downloader.config.DownloadSettings;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.downloader.DownloadDao;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskRegistry;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.segment.Segment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LruDownloadCache extends ResponseCallback {
    /**
     * Static field handed to each PatchProxy.proxy call made by this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Chunk lists per download id. The list stored is the very object the dao or caller supplied,
     * so addChunk and updateChunkBytes change that same object.
     */
    private final SparseArray<List<DownloadChunk>> chunkListMap = new SparseArray<>();
    /**
     * Segment maps per download id, filled by getSegmentMap from the dao or by putSegmentMap from
     * a caller. An empty map counts as a hit.
     */
    private final SparseArray<Map<Long, Segment>> segmentListMap = new SparseArray<>();
    /**
     * Ids whose record was evicted from infoCache. Only the keys matter; every value put is 0.
     */
    private final HashMap<Integer, Integer> unreadMap = new HashMap<>();
    private final List<DownloadInfo> downloadInfoList = new ArrayList();
    /**
     * The third constructor argument makes the map access-ordered, so each get moves its entry to
     * the tail and the head is the least recently used. Since get reorders the map, reads here are
     * also done under synchronized(infoCache). Example with maxCacheSize 2: put 1, put 2, get 1,
     * put 3 gives size 3 with eldest 2, so 2 is evicted and marked unread, leaving 1 and 3.
     */
    private final LinkedHashMap<Integer, DownloadInfo> infoCache = new LinkedHashMap<Integer, DownloadInfo>(0, 0.75f, true) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // java.util.LinkedHashMap
        public boolean removeEldestEntry(Map.Entry<Integer, DownloadInfo> eldest) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{eldest}, this, changeQuickRedirect, false, 64712);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // An evicted id is marked unread so that its info is reloaded from the dao on the next lookup.
            if (size() > DownloadSettings.maxCacheSize) {
                Log.d("LruDownloadCache", "will delete eldest key=" + eldest.getKey());
                LruDownloadCache.this.addToUnreadMap(eldest.getKey());
                return true;
            }
            Log.d("LruDownloadCache", "will add new to tail key=" + eldest.getKey());
            // Returning false lets the map grow up to the limit; at most one entry is dropped per
            // put.
            return false;
        }
    };
    private DownloadDao dao;

    /**
     * The dao is handed to the superclass and also kept here for the read-through calls.
     */
    public LruDownloadCache(DownloadDao dao) {
        super(dao);
        this.dao = dao;
    }

    /**
     * Unlike removal and lookup, this does not skip id 0.
     */
    private void addToUnreadMap(Integer id) {
        if (!PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 64722).isSupported) {
            Log.d("LruDownloadCache", "addToUnreadMap+++++key=" + id);
            synchronized (this.unreadMap) {
                this.unreadMap.put(id, 0);
            }
        }
    }

    private void removeFromUnreadMap(Integer id) {
        if (!PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 64749).isSupported) {
            Log.d("LruDownloadCache", "removeFromUnreadMap+++++key=" + id);
            // containsUnread never reports id 0, so removing it is skipped as well.
            if (id.intValue() != 0) {
                synchronized (this.unreadMap) {
                    this.unreadMap.remove(id);
                }
            }
        }
    }

    private boolean containsUnread(Integer id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 64757);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Reporting false for id 0 means getDownloadInfo(0) never reaches the dao.
        if (id.intValue() == 0) {
            return false;
        }
        boolean containsKey;
        synchronized (this.unreadMap) {
            containsKey = this.unreadMap.containsKey(id);
        }
        return containsKey;
    }

    private void addToChunkListMap(int id, List<DownloadChunk> list) {
        if (!PatchProxy.proxy(new Object[]{new Integer(id), list}, this, changeQuickRedirect, false, 64732).isSupported) {
            Log.d("LruDownloadCache", "addToLruChunkListMap+++++key=" + id);
            // A list given for id 0 is dropped without notice, so getChunkList(0) keeps going to
            // the dao.
            if (id != 0) {
                synchronized (this.chunkListMap) {
                    this.chunkListMap.put(id, list);
                }
            }
        }
    }

    private void removeFromChunkListMap(Integer id) {
        if (!PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 64725).isSupported) {
            Log.d("LruDownloadCache", "removeFromLruChunkListMap+++++key=" + id);
            if (id.intValue() != 0) {
                synchronized (this.chunkListMap) {
                    this.chunkListMap.remove(id.intValue());
                }
            }
        }
    }

    private List<DownloadChunk> getCachedChunkList(Integer id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 64736);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Id 0 is always a miss, matching addToChunkListMap, which never stores it.
        if (id.intValue() == 0) {
            return null;
        }
        List<DownloadChunk> list;
        synchronized (this.chunkListMap) {
            list = this.chunkListMap.get(id.intValue());
        }
        return list;
    }

    private void addToSegmentListMap(int id, Map<Long, Segment> map) {
        if (!PatchProxy.proxy(new Object[]{new Integer(id), map}, this, changeQuickRedirect, false, 64741).isSupported) {
            Log.d("LruDownloadCache", "addToLruSegmentListMap+++++key=" + id);
            if (id != 0) {
                synchronized (this.segmentListMap) {
                    this.segmentListMap.put(id, map);
                }
            }
        }
    }

    private void removeFromSegmentListMap(Integer id) {
        if (!PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 64730).isSupported) {
            // No id 0 check here; removing an absent key from a SparseArray changes nothing.
            synchronized (this.segmentListMap) {
                this.segmentListMap.remove(id.intValue());
            }
        }
    }

    private Map<Long, Segment> getCachedSegmentMap(Integer id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 64758);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        Map<Long, Segment> map;
        synchronized (this.segmentListMap) {
            map = this.segmentListMap.get(id.intValue());
        }
        return map;
    }

    private void addToInfoCache(Integer id, DownloadInfo downloadInfo) {
        // Ignores id 0. A put on an existing key replaces the value and moves it to the tail, and
        // may evict another id through removeEldestEntry.
        if (!PatchProxy.proxy(new Object[]{id, downloadInfo}, this, changeQuickRedirect, false, 64720).isSupported && id.intValue() != 0) {
            synchronized (this.infoCache) {
                this.infoCache.put(id, downloadInfo);
            }
        }
    }

    private void removeFromInfoCache(Integer id) {
        if (!PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 64742).isSupported) {
            synchronized (this.infoCache) {
                this.infoCache.remove(id);
            }
        }
    }

    private DownloadInfo getFromInfoCache(Integer id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 64717);
        if (proxy.isSupported) {
            return (DownloadInfo) proxy.result;
        }
        DownloadInfo downloadInfo;
        synchronized (this.infoCache) {
            // The get is locked because, in an access-ordered map, it reorders entries.
            downloadInfo = this.infoCache.get(id);
        }
        return downloadInfo;
    }

    private void clearUnreadMap() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 64739).isSupported) {
            synchronized (this.unreadMap) {
                this.unreadMap.clear();
            }
        }
    }

    private void clearChunkListMap() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 64764).isSupported) {
            synchronized (this.chunkListMap) {
                this.chunkListMap.clear();
            }
        }
    }

    private void clearSegmentListMap() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 64752).isSupported) {
            synchronized (this.segmentListMap) {
                this.segmentListMap.clear();
            }
        }
    }

    private void clearInfoCache() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 64734).isSupported) {
            synchronized (this.infoCache) {
                this.infoCache.clear();
            }
        }
    }

    @Override
    public DownloadInfo getDownloadInfo(int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 64754);
        if (proxy.isSupported) {
            return (DownloadInfo) proxy.result;
        }
        DownloadInfo downloadInfo = null;
        try {
            // A cached hit is returned directly. On a miss, the dao is read only when the id is in
            // unreadMap. The id then leaves unreadMap even if the dao returned null, so a second
            // miss returns null without another dao read. An id that is neither cached nor unread
            // yields null. Exceptions are printed, and whatever was found so far is returned.
            downloadInfo = getFromInfoCache(Integer.valueOf(id));
            if (downloadInfo == null && containsUnread(Integer.valueOf(id))) {
                downloadInfo = this.dao.getDownloadInfo(id);
                if (downloadInfo != null) {
                    addToInfoCache(Integer.valueOf(id), downloadInfo);
                }
                removeFromUnreadMap(Integer.valueOf(id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadInfo;
    }

    @Override
    public List<DownloadInfo> getInfosByName(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 64760);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        try {
            // Goes straight to the dao, bypassing infoCache; any exception becomes null.
            return this.dao.getInfosByName(name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<DownloadInfo> getInfosByUrl(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 64731);
        if (proxy.isSupported) {
            return (List) proxy.result;
        } else if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            return this.dao.getInfosByUrl(url);
        }
    }

    @Override
    public List<DownloadInfo> getInfosByPath(String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 64718);
        if (proxy.isSupported) {
            return (List) proxy.result;
        } else if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            return this.dao.getInfosByPath(path);
        }
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfos() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 64746);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Reads from the dao only, so a record changed only in infoCache appears as the dao
        // returns it.
        return this.dao.getAllDownloadInfos();
    }

    @Override
    public List<DownloadChunk> getChunkList(int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 64714);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<DownloadChunk> list = null;
        try {
            // A cached list is returned as is, even when empty, as replaceChunks leaves it. On a
            // miss, a null or empty dao result returns null and is not cached, so the next call
            // reads the dao again. Exceptions are printed, and whatever list was found is
            // returned.
            list = getCachedChunkList(Integer.valueOf(id));
            if (list == null) {
                list = this.dao.getChunkList(id);
                if (list == null || list.size() <= 0) {
                    return null;
                }
                addToChunkListMap(id, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void removeChunkList(int id) {
        if (!PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 64759).isSupported) {
            // Only the cached list is dropped; the next getChunkList reads the dao again.
            removeFromChunkListMap(Integer.valueOf(id));
        }
    }

    /**
     * Does nothing; chunk lists change here only through the in-memory methods.
     */
    @Override
    public void onChunkListChanged(int id, List<DownloadChunk> list) {
    }

    @Override
    public void addChunk(DownloadChunk downloadChunk) {
        if (!PatchProxy.proxy(new Object[]{downloadChunk}, this, changeQuickRedirect, false, 64737).isSupported) {
            // The chunk goes to the list for its own getId(), which getChunkList may first load
            // from the dao. When neither the cache nor the dao has one, a fresh list is cached
            // before the append so the chunk stays reachable. Duplicates are not checked, so
            // adding one chunk twice stores it twice.
            int downloadId = downloadChunk.getId();
            List<DownloadChunk> chunkList = getChunkList(downloadId);
            if (chunkList == null) {
                chunkList = new ArrayList<>();
                addToChunkListMap(downloadId, chunkList);
            }
            chunkList.add(downloadChunk);
        }
    }

    @Override
    public void updateChunkBytes(int id, int chunkIndex, long offset) {
        if (!PatchProxy.proxy(new Object[]{new Integer(id), new Integer(chunkIndex), new Long(offset)}, this, changeQuickRedirect, false, 64761).isSupported) {
            // Only the first chunk with that index gets the offset. With no match or no list,
            // nothing changes. The chunk is changed in place, so the cached list reflects it.
            List<DownloadChunk> chunkList = getChunkList(id);
            if (chunkList != null) {
                Iterator<DownloadChunk> it = chunkList.iterator();
                while (true) {
                    if (it.hasNext()) {
                        DownloadChunk next = it.next();
                        if (next != null && next.getChunkIndex() == chunkIndex) {
                            next.setCurrentOffset(offset);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void updateChildChunkBytes(int id, int childIndex, int parentIndex, long offset) {
        // The parameters are the download id, the child index, the parent index and the offset.
        // Only the first parent matching parentIndex is examined, and the scan ends there whether or not a
        // child matched.
        if (!PatchProxy.proxy(new Object[]{new Integer(id), new Integer(childIndex), new Integer(parentIndex), new Long(offset)}, this, changeQuickRedirect, false, 64716).isSupported) {
            List<DownloadChunk> chunkList = getChunkList(id);
            if (chunkList != null) {
                Iterator<DownloadChunk> it = chunkList.iterator();
                while (true) {
                    if (it.hasNext()) {
                        DownloadChunk next = it.next();
                        // A parent must also report isHostChunk; a chunk with the same index that
                        // is not a host is passed over, and the scan goes on.
                        if (next != null && next.getChunkIndex() == parentIndex && next.isHostChunk()) {
                            if (next.getChildChunkList() != null) {
                                Iterator<DownloadChunk> it2 = next.getChildChunkList().iterator();
                                while (true) {
                                    if (it2.hasNext()) {
                                        DownloadChunk next2 = it2.next();
                                        if (next2 != null && next2.getChunkIndex() == childIndex) {
                                            next2.setCurrentOffset(offset);
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Does nothing.
     */
    @Override
    public void onChunkChanged(DownloadChunk downloadChunk) {
    }

    /**
     * Does nothing.
     */
    @Override
    public void onChunkProgress(int id, int i2, int i3, int i4) {
    }

    @Override
    public DownloadInfo updateChunkCount(int id, int chunkCount) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id), new Integer(chunkCount)}, this, changeQuickRedirect, false, 64740);
        if (proxy.isSupported) {
            return (DownloadInfo) proxy.result;
        }
        // Sets the count on the shared record, which may first be loaded from the dao; returns
        // null when no record is found.
        DownloadInfo downloadInfo = getDownloadInfo(id);
        if (downloadInfo != null) {
            downloadInfo.setChunkCount(chunkCount);
        }
        return downloadInfo;
    }

    @Override
    public boolean updateDownloadInfo(DownloadInfo downloadInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 64738);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A null record counts as success and changes nothing.
        if (downloadInfo == null) {
            return true;
        }
        // The lookup must come before the put, or the result would always be true. It may load
        // from the dao when the id is unread. Example: a record that was never cached and is not
        // in unreadMap gives false; saving it a second time gives true.
        boolean exists = getDownloadInfo(downloadInfo.getId()) != null;
        addToInfoCache(Integer.valueOf(downloadInfo.getId()), downloadInfo);
        removeFromUnreadMap(Integer.valueOf(downloadInfo.getId()));
        return exists;
    }

    @Override
    public boolean removeFromCache(int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 64756);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The record and its unread flag both go, so a later getDownloadInfo returns null rather
        // than reloading from the dao. Chunk lists and segment maps stay; the result is always
        // true.
        removeFromInfoCache(Integer.valueOf(id));
        removeFromUnreadMap(Integer.valueOf(id));
        return true;
    }

    @Override
    public boolean removeDownloadInfo(int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 64726);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Clears the id from all four stores; the dao is not called here, and the result is always
        // true.
        removeFromCache(id);
        removeChunkList(id);
        removeSegmentMap(id);
        removeFromUnreadMap(Integer.valueOf(id));
        return true;
    }

    @Override
    public void clearCache() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 64755).isSupported) {
            // unreadMap is emptied too, so afterwards getDownloadInfo returns null for every id
            // until records are cached again.
            clearInfoCache();
            clearUnreadMap();
            clearChunkListMap();
            clearSegmentListMap();
        }
    }

    @Override
    public DownloadInfo markAsStarted(int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 64733);
        if (proxy.isSupported) {
            return (DownloadInfo) proxy.result;
        }
        // As in each mark method below, the change goes to the shared record from getDownloadInfo,
        // in memory only, and null comes back when no record is found. Here only the status, 2, is
        // set.
        DownloadInfo downloadInfo = getDownloadInfo(id);
        if (downloadInfo != null) {
            downloadInfo.setStatus(2);
        }
        return downloadInfo;
    }

    @Override
    public DownloadInfo markCompleted(int id, long totalBytes, String eTag, String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id), new Long(totalBytes), eTag, name}, this, changeQuickRedirect, false, 64723);
        if (proxy.isSupported) {
            return (DownloadInfo) proxy.result;
        }
        DownloadInfo downloadInfo = getDownloadInfo(id);
        if (downloadInfo != null) {
            downloadInfo.setTotalBytes(totalBytes);
            downloadInfo.seteTag(eTag);
            // An existing name is kept. The given name fills it only when the current name is empty and
            // the given one is not. The total bytes and eTag are always overwritten.
            if (TextUtils.isEmpty(downloadInfo.getName()) && !TextUtils.isEmpty(name)) {
                downloadInfo.setName(name);
            }
            // Status 3 is set last, once the byte total, eTag and name are in place.
            downloadInfo.setStatus(3);
        }
        return downloadInfo;
    }

    @Override
    public DownloadInfo markDownloading(int id, long curBytes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id), new Long(curBytes)}, this, changeQuickRedirect, false, 64715);
        if (proxy.isSupported) {
            return (DownloadInfo) proxy.result;
        }
        DownloadInfo downloadInfo = getDownloadInfo(id);
        if (downloadInfo != null) {
            downloadInfo.setCurBytes(curBytes, false);
            // Bytes are always updated. Status 4 is set only when the current status is not -3
            // (set by markCanceled), -2 (set by markInterrupted), -4, or one
            // DownloadStatus.isFailedStatus accepts. Example: a record at -3 keeps -3 but takes
            // the new byte count.
            if (downloadInfo.getStatus() != -3 && downloadInfo.getStatus() != -2
                    && !DownloadStatus.isFailedStatus(downloadInfo.getStatus()) && downloadInfo.getStatus() != -4) {
                downloadInfo.setStatus(4);
            }
        }
        return downloadInfo;
    }

    @Override
    public DownloadInfo markFailed(int id, long curBytes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id), new Long(curBytes)}, this, changeQuickRedirect, false, 64727);
        if (proxy.isSupported) {
            return (DownloadInfo) proxy.result;
        }
        // Sets bytes, status -1 and clears firstDownload; firstSuccess is left as it is, unlike
        // markCanceled.
        DownloadInfo downloadInfo = getDownloadInfo(id);
        if (downloadInfo != null) {
            downloadInfo.setCurBytes(curBytes, false);
            downloadInfo.setStatus(-1);
            downloadInfo.setFirstDownload(false);
        }
        return downloadInfo;
    }

    @Override
    public DownloadInfo markPaused(int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 64724);
        if (proxy.isSupported) {
            return (DownloadInfo) proxy.result;
        }
        // The byte count is left unchanged, unlike the other marks that take a curBytes argument.
        DownloadInfo downloadInfo = getDownloadInfo(id);
        if (downloadInfo != null) {
            downloadInfo.setStatus(5);
            downloadInfo.setFirstDownload(false);
        }
        return downloadInfo;
    }

    @Override
    public DownloadInfo markCanceled(int id, long curBytes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id), new Long(curBytes)}, this, changeQuickRedirect, false, 64735);
        if (proxy.isSupported) {
            return (DownloadInfo) proxy.result;
        }
        // The only mark method that also clears firstSuccess.
        DownloadInfo downloadInfo = getDownloadInfo(id);
        if (downloadInfo != null) {
            downloadInfo.setCurBytes(curBytes, false);
            downloadInfo.setStatus(-3);
            downloadInfo.setFirstDownload(false);
            downloadInfo.setFirstSuccess(false);
        }
        return downloadInfo;
    }

    @Override
    public DownloadInfo markInterrupted(int id, long curBytes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id), new Long(curBytes)}, this, changeQuickRedirect, false, 64747);
        if (proxy.isSupported) {
            return (DownloadInfo) proxy.result;
        }
        // Leaves firstDownload and firstSuccess untouched.
        DownloadInfo downloadInfo = getDownloadInfo(id);
        if (downloadInfo != null) {
            downloadInfo.setCurBytes(curBytes, false);
            downloadInfo.setStatus(-2);
        }
        return downloadInfo;
    }

    @Override
    public DownloadInfo markQueued(int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 64762);
        if (proxy.isSupported) {
            return (DownloadInfo) proxy.result;
        }
        // Only the status changes, to 1.
        DownloadInfo downloadInfo = getDownloadInfo(id);
        if (downloadInfo != null) {
            downloadInfo.setStatus(1);
        }
        return downloadInfo;
    }

    @Override
    public DownloadInfo markInvalid(int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 64750);
        if (proxy.isSupported) {
            return (DownloadInfo) proxy.result;
        }
        // Only the status changes, to -7.
        DownloadInfo downloadInfo = getDownloadInfo(id);
        if (downloadInfo != null) {
            downloadInfo.setStatus(-7);
        }
        return downloadInfo;
    }

    @Override
    public void saveDownloadInfo(DownloadInfo downloadInfo) {
        if (!PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 64719).isSupported) {
            // Delegates to updateDownloadInfo and drops its boolean; nothing is written to the dao
            // here.
            updateDownloadInfo(downloadInfo);
        }
    }

    @Override
    public void replaceChunks(int id, List<DownloadChunk> list) {
        // A null list changes nothing, so the old cached list stays.
        if (!PatchProxy.proxy(new Object[]{new Integer(id), list}, this, changeQuickRedirect, false, 64763).isSupported && list != null) {
            // After this removal an empty list is cached, so addChunk appends the given chunks to
            // it instead of to a list reloaded from the dao.
            removeChunkList(id);
            addToChunkListMap(id, new ArrayList<>());
            // Host chunks are flattened, each child following its parent. Example: [A (host,
            // children a1, a2), B] becomes the cached list [A, a1, a2, B]. Each chunk goes to the
            // list for its own getId().
            for (DownloadChunk downloadChunk : list) {
                if (downloadChunk != null) {
                    addChunk(downloadChunk);
                    if (downloadChunk.isHostChunk()) {
                        for (DownloadChunk downloadChunk2 : downloadChunk.getChildChunkList()) {
                            addChunk(downloadChunk2);
                        }
                    }
                }
            }
        }
    }

    @Override
    public List<Segment> getSegmentList(int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 64743);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Returns a new ArrayList of the map's values in the map's iteration order. Adding to or
        // removing from it leaves the cached map alone, but the Segment objects are shared.
        Map<Long, Segment> segmentMap = getSegmentMap(id);
        if (segmentMap == null) {
            return null;
        }
        return new ArrayList(segmentMap.values());
    }

    @Override
    public Map<Long, Segment> getSegmentMap(int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 64751);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        // Unlike chunk lists, an empty map from the dao is cached; a null one is not, so it is
        // read again next time. Dao exceptions are not caught. Id 0 is never stored, so it always
        // goes to the dao.
        Map<Long, Segment> cachedSegmentMap = getCachedSegmentMap(Integer.valueOf(id));
        if (cachedSegmentMap != null) {
            return cachedSegmentMap;
        }
        Map<Long, Segment> segmentMap = this.dao.getSegmentMap(id);
        if (segmentMap == null) {
            return null;
        }
        addToSegmentListMap(id, segmentMap);
        return segmentMap;
    }

    @Override
    public boolean putSegmentMap(int id, Map<Long, Segment> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id), map}, this, changeQuickRedirect, false, 64745);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Replaces any cached map for the id with this reference; returns true even for id 0,
        // where nothing is stored.
        addToSegmentListMap(id, map);
        return true;
    }

    @Override
    public void removeSegmentMap(int id) {
        if (!PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 64729).isSupported) {
            // Only the cache entry goes; the next getSegmentMap reads the dao.
            removeFromSegmentListMap(Integer.valueOf(id));
        }
    }

    @Override
    public boolean isRemoteCacheEnabled() {
        // Always false.
        return false;
    }

    @Override
    public boolean isSharedCacheEnabled() {
        // Always false.
        return false;
    }

    @Override
    public void cacheDownloadInfo(DownloadInfo downloadInfo) {
        if (!PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 64744).isSupported) {
            // Like updateDownloadInfo without the prior lookup or result. Clearing the unread flag
            // makes the cached entry the one getDownloadInfo returns.
            addToInfoCache(Integer.valueOf(downloadInfo.getId()), downloadInfo);
            removeFromUnreadMap(Integer.valueOf(downloadInfo.getId()));
        }
    }

    @Override
    public void cacheChunkList(int id, List<DownloadChunk> list) {
        if (!PatchProxy.proxy(new Object[]{new Integer(id), list}, this, changeQuickRedirect, false, 64713).isSupported) {
            // Replaces any cached list by reference and ignores id 0. A null list is stored as
            // null, which getChunkList treats as a miss.
            addToChunkListMap(id, list);
        }
    }

    @Override
    public HashMap<Integer, Integer> getUnreadMap() {
        // Returns the internal map, not a copy; the methods here guard it with its own monitor.
        return this.unreadMap;
    }

    @Override
    public List<DownloadInfo> getDownloadInfoList() {
        return this.downloadInfoList;
    }

    @Override
    public List<String> getActiveTaskKeys() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 64748);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Keys come from the registry DownloadManager holds, or null when there is none.
        DownloadTaskRegistry registry = DownloadManager.getTaskRegistry();
        if (registry != null) {
            return registry.getTaskKeys();
        }
        return null;
    }
}
