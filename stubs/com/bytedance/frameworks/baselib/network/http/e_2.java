// Stand-in for the network stack's NetworkParams, under the caller's obfuscated name: the hook the app gives for common parameters.
package com.bytedance.frameworks.baselib.network.http;

import java.util.Map;

public final class e_2 {
    private e_2() {
    }

    /** The app's API hook (ApiProcessHook). */
    public interface c_2 {
        void onTryInit();

        void handleApiError(String url, Throwable error, long time, a_2 info);

        void handleApiOk(String url, long time, a_2 info);

        String addCommonParams(String url, boolean isApi);

        @SuppressWarnings("rawtypes")
        void putCommonParams(Map params, boolean isApi);

        String addRequestVertifyParams(String url, boolean isAddCommonParam, Object... extra);

        Map<String, String> getCommonParamsByLevel(int level);
    }

    /** Reports a request that succeeded, with its metrics, to the log. */
    public static void a(long processTime, long time, String url, String logId, com.bytedance.ttnet.c.b_2 metrics) {
        android.util.Log.d("NetworkParams", "ok " + url + " in " + processTime + " ms, log id " + logId);
    }

    /** Reports a request that failed, with its metrics, to the log. */
    public static void a(long processTime, long time, String url, String logId, com.bytedance.ttnet.c.b_2 metrics,
                         Throwable error) {
        android.util.Log.d("NetworkParams", "failed " + url + " in " + processTime + " ms, log id " + logId, error);
    }
}
