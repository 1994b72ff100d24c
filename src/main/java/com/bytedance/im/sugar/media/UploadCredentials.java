/*
 * Holds what an upload needs to reach its target: access key, secret key, token, host list, space
 * name and service id. These are filled either through the setters or from a
 * GetUploadTokenResponseBody.
 */
package com.bytedance.im.sugar.media;

import com.bytedance.im.core.proto.GetUploadTokenResponseBody;

import java.util.List;

public class UploadCredentials {
    private String accessKey;
    private List<String> hosts;
    private String token;
    private String secretAccessKey;
    private String spaceName;
    private String serviceId;

    /**
     * Leaves every field null until the setters are called.
     */
    public UploadCredentials() {

    }

    /**
     * A null body leaves every field null. Otherwise each field takes the body's value as is, with
     * no check for missing values, and the host list reference is stored directly.
     */
    public UploadCredentials(GetUploadTokenResponseBody body) {
        if (body != null) {
            setAccessKey(body.access_key);
            setHosts(body.hosts);
            setToken(body.token);
            setSecretAccessKey(body.secret_access_key);
            setServiceId(body.service_id);
            setSpaceName(body.space_name);
        }
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    public void setSecretAccessKey(String secretAccessKey) {
        this.secretAccessKey = secretAccessKey;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
