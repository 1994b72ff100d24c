/*
 * Indexes BridgeMethodInfo records by bridge method name in a HashMap. Putting a name twice
 * replaces the earlier record. An unknown name returns null from getMethodInfo. getMethodInfos
 * returns the map's live values view rather than a snapshot.
 */
package com.bytedance.sdk.bridge;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SubscriberInfo {

    private final Map<String, BridgeMethodInfo> mMethodInfoMap;

    public SubscriberInfo() {
        mMethodInfoMap = new HashMap<>();
    }

    public void putMethodInfo(String bridgeMethodName, BridgeMethodInfo methodInfo) {
        mMethodInfoMap.put(bridgeMethodName, methodInfo);
    }

    public BridgeMethodInfo getMethodInfo(String bridgeMethodName) {
        return mMethodInfoMap.get(bridgeMethodName);
    }

    public Collection<BridgeMethodInfo> getMethodInfos() {
        return mMethodInfoMap.values();
    }

    public boolean hasBridgeMethod(String bridgeMethodName) {
        return mMethodInfoMap.containsKey(bridgeMethodName);
    }

}
