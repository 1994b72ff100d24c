/*
 * A plain holder of public, mutable fields filled by the host: identifiers, session and profile
 * facts, and the login and verified flags.
 */
package com.bytedance.flutter.vessel.host.api.business;

/** The signed-in user as the host reports it. */
public class UserModel {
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
