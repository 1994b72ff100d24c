// Stand-in for the Douyin open SDK's base of ability requests.
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;
import android.text.TextUtils;

public abstract class BaseAbilityRequest extends BaseAbilityParams {
    public String clientKey;
    public String callerPackage;
    public String callerLocalEntry;
    public int shareToType;

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(callerPackage) || !TextUtils.isEmpty(clientKey);
    }
}
