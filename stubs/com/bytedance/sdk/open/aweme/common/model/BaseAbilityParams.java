// Stand-in for the Douyin open SDK's base of ability answers, carried in intent extras.
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

public abstract class BaseAbilityParams {
    public int errorCode;
    public String errorMsg;
    public String state;
    public Bundle extras;

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
        extras = bundle.getBundle("_bytedance_params_extra");
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt("_bytedance_params_type", getType());
        bundle.putBundle("_bytedance_params_extra", extras);
    }

    public boolean checkArgs() {
        return true;
    }
}
