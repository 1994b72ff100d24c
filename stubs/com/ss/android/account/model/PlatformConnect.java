// Stand-in for the account SDK's third-party connection model.
package com.ss.android.account.model;

public class PlatformConnect {
    public String profileImageUrl;
    public String screenName;
    public String platformUid;
}
