/*
 * Static helpers for the IM core. They read inbox settings and the current uid from the IMClient
 * singleton, parse strings into numbers and booleans with a fallback, convert to and from JSON
 * through GsonUtil.GSON, and do bit-flag arithmetic on long property masks. Most methods first
 * pass their arguments to PatchProxy and return its result when isSupported is set. The small pure
 * helpers near the end skip that check. Parse and JSON failures are logged through IMLog and
 * become a default value instead of being thrown.
 */
package com.bytedance.im.core.internal.utils;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.ImCallback;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.ResponseCallback;
import com.bytedance.im.core.internal.IMConstants;
import com.bytedance.im.core.proto.IMCMD;

import java.util.List;

public class CommonUtil {
    static final String TAG = "CommonUtil";

    static final long BYTE = 1;
    static final long KB = 1024;
    static final long MB = 1024 * 1024;
    /**
     * 1024 * 1024 * 1024 is evaluated in int arithmetic before widening to long; the result,
     * 1073741824, still fits below the int maximum of 2147483647.
     */
    static final long GB = 1024 * 1024 * 1024;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static int[] getInboxes() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 39022);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        // initInboxType takes priority, and the supported list stands in only when it is null;
        // getInboxCount reports a null result from both as 0 inboxes.
        int[] inboxes = com.bytedance.im.core.client.IMClient.inst().getDeviceConfig().initInboxType;
        return inboxes == null ? com.bytedance.im.core.client.IMClient.inst().getDeviceConfig().supportInboxType : inboxes;
    }

    public static int getInboxCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 39023);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int[] inboxes = getInboxes();
        return inboxes != null ? inboxes.length : 0;
    }

    /**
     * atUsers is a comma-separated list of ids, and the result is true when any entry equals the
     * own uid or MENTIONED_ID_ALL as text. With own uid 34, "12,34" gives true and "12" gives
     * false. Null or empty input returns false before the client callback is read.
     */
    public static boolean isSelfMentioned(String atUsers) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{atUsers}, null, changeQuickRedirect, true, 39013);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (TextUtils.isEmpty(atUsers)) {
            return false;
        }
        String selfUid = String.valueOf(com.bytedance.im.core.client.IMClient.inst().getCallback().getUid());
        String atAll = String.valueOf(IMConstants.MENTIONED_ID_ALL);
        // Entries are compared as exact strings, so an id written with surrounding spaces, as in
        // "12, 34", does not match.
        for (String uid : atUsers.split(",")) {
            if (uid != null && (uid.equals(selfUid) || uid.equals(atAll))) {
                return true;
            }
        }
        return false;
    }

    public static long getLong(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 39014);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return getLong(value, 0);
    }

    /**
     * Null or empty text returns def without logging. Text that Long.parseLong rejects is logged
     * and also returns def, for example "12a", or "9223372036854775808", which is one past
     * Long.MAX_VALUE.
     */
    public static long getLong(String value, long def) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value, new Long(def)}, null, changeQuickRedirect, true, 39020);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            IMLog.e(TAG, e);
            return def;
        }
    }

    public static int getInt(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 39017);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return getInt(value, 0);
    }

    /**
     * Same rules as getLong within int range: "3000000000" exceeds Integer.MAX_VALUE, so parseInt
     * throws and def is returned.
     */
    public static int getInt(String value, int def) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value, new Integer(def)}, null, changeQuickRedirect, true, 39016);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            IMLog.e(TAG, e);
            return def;
        }
    }

    public static boolean getBoolean(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 39010);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return getBoolean(value, false);
    }

    /**
     * def applies only to null or empty text. Boolean.parseBoolean does not throw and returns true
     * only for "true" in any letter case, so getBoolean("yes", true) returns false.
     */
    public static boolean getBoolean(String value, boolean def) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value, new Byte(def ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 39015);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            IMLog.e(TAG, e);
            return def;
        }
    }

    public static float getFloat(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 39008);
        if (result.isSupported) {
            return (Float) result.result;
        }
        return getFloat(value, 0.0f);
    }

    /**
     * Float.parseFloat also accepts forms such as "1e3" (1000.0) and "NaN"; anything it rejects is
     * logged and gives def.
     */
    public static float getFloat(String value, float def) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value, new Float(def)}, null, changeQuickRedirect, true, 39012);
        if (result.isSupported) {
            return (Float) result.result;
        }
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            IMLog.e(TAG, e);
            return def;
        }
    }

    /**
     * Returns 0 when no ImCallback is registered, so a 0 result can come either from a missing
     * callback or from the callback itself.
     */
    public static long getSelfUid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 39009);
        if (result.isSupported) {
            return (Long) result.result;
        }
        ImCallback callback = IMClient.inst().getCallback();
        if (callback == null) {
            return 0;
        }
        return callback.getUid();
    }

    /**
     * Returns true for REPORT_CLIENT_METRICS and BROADCAST_RECV_MESSAGE without consulting
     * anything else. Other commands defer to the registered ResponseCallback. A null cmdId or a
     * missing callback gives false.
     */
    public static boolean eliminateLog(Integer cmdId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cmdId}, null, changeQuickRedirect, true, 39018);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (cmdId == null) {
            return false;
        }
        if (IMCMD.REPORT_CLIENT_METRICS.getValue() == cmdId.intValue() || IMCMD.BROADCAST_RECV_MESSAGE.getValue() == cmdId.intValue()) {
            return true;
        }
        ResponseCallback callback = IMClient.inst().getResponseCallback();
        if (callback == null || !callback.shouldEliminateLog(cmdId)) {
            return false;
        }
        return true;
    }

    /**
     * Places separator only between elements, so [1, 2, 3] with "," gives "1,2,3". Each element
     * goes through StringBuilder.append(Object), which writes a null element as "null". A null or
     * empty list gives "".
     */
    public static String listToString(List list, String separator) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list, separator}, null, changeQuickRedirect, true, 39024);
        if (result.isSupported) {
            return (String) result.result;
        } else if (list == null || list.isEmpty()) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                if (i < list.size() - 1) {
                    sb.append(separator);
                }
            }
            return sb.toString();
        }
    }

    public static int safeListSize(List list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 39011);
        return result.isSupported ? (Integer) result.result : list != null ? list.size() : 0;
    }

    public static String getSafeString(String value) {
        return value == null ? "" : value;
    }

    /**
     * Integer division truncates toward zero: 1536 bytes gives 1 and 1023 gives 0.
     */
    public static long convertToKB(long size) {
        return size / KB;
    }

    /**
     * True only when every bit set in property is also set in customProperty. With customProperty
     * 6 (binary 110), property 2 gives true and property 3 gives false. Property 0 always gives
     * true.
     */
    public static boolean hasProperty(long customProperty, long property) {
        return (customProperty & property) == property;
    }

    /**
     * Maps a numeric sync reason to a label; codes not listed, such as 1 or 5, fall to "other".
     */
    public static String getPullSourceByReason(int syncReason) {
        switch (syncReason) {
            case 0:
                return "init";
            case 2:
                return "cursor";
            case 3:
                return "net";
            case 4:
                return "manual";
            case 6:
                return "token";
            case 9:
                return "migrate";
            default:
                return "other";
        }
    }

    /**
     * Any Throwable raised by Gson, not only exceptions, is logged and yields "" rather than
     * propagating.
     */
    public static String toJson(Object object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 39021);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            return GsonUtil.GSON.toJson(object);
        } catch (Throwable th) {
            IMLog.e("toJson", th);
            return "";
        }
    }

    /**
     * Returns null both when parsing fails, after logging, and when Gson itself yields null, such
     * as for null input, so callers must null-check the result.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, clazz}, null, changeQuickRedirect, true, 39019);
        if (result.isSupported) {
            return (T) result.result;
        }
        try {
            return GsonUtil.GSON.fromJson(json, clazz);
        } catch (Throwable th) {
            IMLog.e("fromJson", th);
            return null;
        }
    }

    public static long addProperty(long customProperty, long property) {
        return customProperty | property;
    }

    /**
     * Clears every bit of property: 6 (110) with property 2 gives 4 (100), and addProperty sets
     * the bits again, so 4 with 2 gives 6.
     */
    public static long removeProperty(long customProperty, long property) {
        return customProperty & ~property;
    }
}
