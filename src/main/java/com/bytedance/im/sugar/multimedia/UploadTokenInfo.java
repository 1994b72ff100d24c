/*
 * Holds the access key, host list and token from an upload token response. The response
 * constructor copies the three fields through the setters, while the no-argument constructor
 * leaves them null to be set by hand.
 */
package com.bytedance.im.sugar.multimedia;

import com.bytedance.im.core.proto.GetUploadTokenResponseBody;

import java.util.List;

public class UploadTokenInfo {

    private String access_key;

    private List<String> hosts;

    private String token;

    public UploadTokenInfo(){
    }

    public UploadTokenInfo(GetUploadTokenResponseBody getUploadTokenResponseBody){
        // A null response leaves all three fields null.
        if(getUploadTokenResponseBody == null){
            return;
        }
        setAccessKey(getUploadTokenResponseBody.access_key);
        setHosts(getUploadTokenResponseBody.hosts);
        setToken(getUploadTokenResponseBody.token);
    }

    public String getAccessKey() {
        return access_key;
    }

    public void setAccessKey(String access_key) {
        this.access_key = access_key;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public void setHosts(List<String> hosts) {
        // Stores the caller's list reference rather than a copy.
        this.hosts = hosts;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
