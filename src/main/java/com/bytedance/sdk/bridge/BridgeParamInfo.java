/*
 * Holds what JsBridgeRegistry reads from one method parameter's annotations, fixed at
 * construction.
 */
package com.bytedance.sdk.bridge;

/** One parameter of a bridge method: the call's context, or a key of the page's params. */
public class BridgeParamInfo {
    private final Class<?> mType;
    private final boolean mContext;
    /**
     * Null when the parameter has no BridgeParam. Such a parameter gets the value convert yields
     * for a missing key.
     */
    private final String mName;
    private final boolean mRequired;
    /**
     * Only int and Integer parameters use this; other number types default to zero.
     */
    private final int mDefaultInt;

    public BridgeParamInfo(Class<?> type, boolean context, String name, boolean required, int defaultInt) {
        mType = type;
        mContext = context;
        mName = name;
        mRequired = required;
        mDefaultInt = defaultInt;
    }

    public Class<?> getType() {
        return mType;
    }

    public boolean isContext() {
        return mContext;
    }

    public String getName() {
        return mName;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public int getDefaultInt() {
        return mDefaultInt;
    }
}
