package com.bytedance.sdk.account.user;

import com.ss.android.account.model2.BDAccountPlatformEntity;
import java.util.LinkedHashMap;
import java.util.Map;

/** The account fields of a user and the third-party platforms bound to it. */
public class IBDAccountUserEntity {
    public long userId;
    public String secUserId;
    public String sessionKey;
    public String mobile;
    public String email;
    public int countryCode;
    public boolean isNewUser;
    public boolean hasPassword;
    protected final Map<String, BDAccountPlatformEntity> bindMap = new LinkedHashMap<>();

    /** the bound platforms by platform name */
    public Map<String, BDAccountPlatformEntity> getBindMap() {
        return bindMap;
    }
}
