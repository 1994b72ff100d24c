// Stand-in for the bdp SDK's user model.
package com.bytedance.bdp.serviceapi.hostimpl.account.model;

public class BdpUserInfo {
    public String authInfo;
    public String avatarUrl;
    public String country;
    public String did;
    public String gender;
    public boolean isLogin;
    public boolean isVerified;
    public String language;
    public String nickName;
    public String phoneNum;
    public String secUID;
    public String sessionId;
    public String userId;
}
