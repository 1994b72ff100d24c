/*
 * Routes search logging, cost reports, feature switches and index settings to the search bridge
 * from IMClient's bridge, with fixed fallbacks when that bridge is null. The bridge is looked up
 * again on each call.
 */
package com.bytedance.im.core.search;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.model.Message;

public class SearchUtils {

    public static void log(String log) {
        if (IMClient.inst().getBridge().getSearchBridge() != null) {
            IMClient.inst().getBridge().getSearchBridge().log(log);
        } else {
            // Without a search bridge, the text goes to IMLog's debug log.
            IMLog.d(log);
        }
    }

    /**
     * Costs are dropped when no search bridge is set.
     */
    public static void reportCost(String key, long cost) {
        if (IMClient.inst().getBridge().getSearchBridge() != null) {
            IMClient.inst().getBridge().getSearchBridge().reportCost(key, cost);
        }
    }

    public static boolean ftsMsgSearchOpen() {
        // Without a bridge, both switches read false.
        return IMClient.inst().getBridge().getSearchBridge() != null && IMClient.inst().getBridge().getSearchBridge().ftsMsgSearchOpen();
    }

    public static boolean ftsGroupSearchOpen() {
        return IMClient.inst().getBridge().getSearchBridge() != null && IMClient.inst().getBridge().getSearchBridge().ftsGroupSearchOpen();
    }

    public static String getSearchContent(Message message) {
        // Returns null when no bridge can supply the text.
        return IMClient.inst().getBridge().getSearchBridge() != null ?
                IMClient.inst().getBridge().getSearchBridge().getSearchContent(message) : null;
    }

    /**
     * Falls back to 10000 without a bridge.
     */
    public static int getBuildMsgFtsIndexDelayTime() {
        return IMClient.inst().getBridge().getSearchBridge() != null ?
                IMClient.inst().getBridge().getSearchBridge().getBuildMsgFtsIndexDelayTime() : 10000;
    }
}
