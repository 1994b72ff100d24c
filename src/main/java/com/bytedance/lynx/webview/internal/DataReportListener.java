package com.bytedance.lynx.webview.internal;

import java.util.Map;

/**
 * Set by the host through TTWebDataCenter.registerDataReportListener; hears the kernel's performance data.
 */
public interface DataReportListener {
    void onDataReport(String dataCollectionType, Map<String, Object> category, Map<String, Object> metric);
}
