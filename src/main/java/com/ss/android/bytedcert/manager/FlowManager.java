package com.ss.android.bytedcert.manager;

import com.ss.android.bytedcert.api.ThemeConfig;
import com.ss.android.bytedcert.flow.EventLogger;
import com.ss.android.bytedcert.flow2.CertFlow;

/**
 * Looks up the running H5 flows that CertManager holds, and their page style.
 */
public class FlowManager {
    private static final FlowManager INSTANCE = new FlowManager();

    public static FlowManager getInstance() {
        return INSTANCE;
    }

    /** The running flow with this id, or null. */
    public CertFlow getFlow(String flowId) {
        EventLogger model = CertManager.getInstance().getCertModel(flowId);
        return model instanceof CertFlow ? (CertFlow) model : null;
    }

    public ThemeConfig getThemeConfig(EventLogger flow) {
        return CertManager.getInstance().getDetector(flow);
    }
}
