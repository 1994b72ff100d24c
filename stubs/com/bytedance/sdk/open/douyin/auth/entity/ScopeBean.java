// Stand-in for the Douyin open SDK's scope row of the authorisation page.
package com.bytedance.sdk.open.douyin.auth.entity;

public class ScopeBean {
    public final String scope;
    public final String desc;
    /** 2 required, 0 optional checked, 1 optional unchecked, -1 unknown */
    public final int checkType;

    public ScopeBean(String scope, String desc, int checkType) {
        this.scope = scope;
        this.desc = desc;
        this.checkType = checkType;
    }
}
