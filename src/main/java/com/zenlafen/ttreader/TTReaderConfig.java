package com.zenlafen.ttreader;

import org.json.JSONObject;

/**
 * App-wide reader settings: the listener that receives every reader's reports.
 */
public class TTReaderConfig {
    public interface ReportListener {
        void onReport(String event, JSONObject data);
    }

    private static ReportListener sReportListener;

    public static void setReportListener(ReportListener listener) {
        sReportListener = listener;
    }

    public static ReportListener getReportListener() {
        return sReportListener;
    }
}
