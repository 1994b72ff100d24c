/*
 * Keeps the latest check-range list for each conversation in a small in-memory cache. It also
 * serializes the list to JSON with Gson and writes it to the conversation key-value table under
 * the key "check_range". The write runs on the default background executor.
 */
package com.bytedance.im.core.model;

import android.util.LruCache;

import com.bytedance.im.core.internal.db.IMConversationKvDao;
import com.bytedance.im.core.internal.task.ExecutorFactory;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.internal.utils.IMLog;

public class CheckRangeListStore {
    /**
     * Android's LruCache holds at most 30 entries here, keyed by conversation id, and evicts the
     * least recently used conversation first.
     */
    private static final LruCache<String,RangeList> rangeListCache = new LruCache<>(30);

    // Caches the range list and persists it as JSON in the background.
    public static void updateRangeList(final String conversationId, final RangeList rangeList) {
        // A null list is ignored, so neither the cache nor storage is touched.
        if (rangeList == null) {
            return;
        }
        rangeListCache.put(conversationId, rangeList);
        Task.execute(new ITaskRunnable<Boolean>() {

            @Override
            public Boolean onRun() {
                // Serialization or storage errors are logged and turned into false. No completion
                // callback is passed to Task.execute, so the caller never sees the result.
                try {
                    String rangeListStr = GsonUtil.GSON.toJson(rangeList);
                    return IMConversationKvDao.insertOrUpdate(conversationId, "check_range", rangeListStr);
                } catch (Exception e) {
                    IMLog.e("CheckRangeListStore update rangeList failed", e);
                }
                return false;
            }
        }, null, ExecutorFactory.getDefaultExecutor());
    }

}
