/*
 * Describes one method exposed over the bridge: the reflected Method, the name it is exposed
 * under, its privilege and sync-type strings, and per-parameter info. Every field is final and set
 * once in the constructor. SubscriberInfo stores these records keyed by bridge method name.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.annotation.BridgePrivilege;
import com.bytedance.sdk.bridge.annotation.BridgeSyncType;

import java.lang.reflect.Method;

public class BridgeMethodInfo {

    private final Method mMethod;

    private final String mBridgeMethodName;

    @BridgePrivilege
    private final String mMethodPrivilege;

    @BridgeSyncType
    private final String mSyncType;

    private final BridgeParamInfo[] mBridgeParamInfos;

    public BridgeMethodInfo(Method method, String bridgeMethodName, String methodPrivilege, String syncType, BridgeParamInfo[] bridgeParamInfos) {
        mMethod = method;
        mBridgeMethodName = bridgeMethodName;
        mMethodPrivilege = methodPrivilege;
        mSyncType = syncType;
        mBridgeParamInfos = bridgeParamInfos;
    }

    public Method getMethod() {
        return mMethod;
    }

    public String getBridgeMethodName() {
        return mBridgeMethodName;
    }

    public String getMethodPrivilege() {
        return mMethodPrivilege;
    }

    public String getSyncType() {
        return mSyncType;
    }

    public BridgeParamInfo[] getParamInfos() {
        // Returns the array passed to the constructor, not a copy, so changes to its elements are
        // seen by every holder.
        return mBridgeParamInfos;
    }

}
