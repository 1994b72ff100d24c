// Stand-in for the Douyin open SDK's authorisation page data from the open server.
package com.bytedance.sdk.open.douyin.auth.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Map;

public class OpenAuthData {
    @SerializedName("client_key")
    public String clientKey;
    @SerializedName("client_name")
    public String clientName;
    @SerializedName("client_icon")
    public String clientIcon;
    @SerializedName("client_type")
    public int clientType;
    @SerializedName("aweme_icon")
    public String awemeIcon;
    @SerializedName("can_register")
    public boolean canRegister;
    @SerializedName("contain_invalid_scopes")
    public boolean containInvalidScopes;
    @SerializedName("contain_real_name_scope")
    public boolean containRealNameScope;
    @SerializedName("normal_scopes")
    public List<String> normalScopes;
    @SerializedName("sensitive_scopes")
    public List<String> sensitiveScopes;
    @SerializedName("scope_descriptions")
    public Map<String, String> scopeDescriptions;
    @SerializedName("default_agreement")
    public com.bytedance.sdk.open.douyin.auth.entity.AgreementModel defaultAgreementModel;
}
