package com.bytedance.lynx.webview.internal;

/**
 * Events of the URL safety services, each with the code it is reported under.
 */
public enum EventType {
    SCC_CLOUD_SERVICE_SAFEBROWSING(1100),
    SCC_CLOUD_SERVICE_ADBLOCK(1101),
    SCC_CLOUD_SERVICE_SYS_SAFEBROWSING(1102),
    SCC_HIGH_RISK_BLOCKLIST_LOAD(1103),
    SCC_HIGH_RISK_BLOCKLIST_MATCH(1104),
    SCC_HIGH_RISK_BLOCKLIST_MONITOR(1105),
    SCC_HIGH_RISK_BLOCKLIST_MATCH_COST(1106);

    private final int eventCode;

    EventType(int eventCode) {
        this.eventCode = eventCode;
    }

    public int getEventCode() {
        return eventCode;
    }
}
