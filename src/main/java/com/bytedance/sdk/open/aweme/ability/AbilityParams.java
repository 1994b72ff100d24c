/*
 * Holds the two parameter types that travel as Bundles: DataParams is a request carrying state,
 * type and data, and StateParams is a response carrying state and type. Each type writes its
 * fields in toBundle and reads them in fromBundle under matching keys, after the superclass has
 * handled its own fields. This lets a bundle written on one side be parsed on the other. The
 * Bundle constructors call fromBundle directly, and getType returns 9 or 10, the values
 * AbilityHandler.handle switches on.
 */
package com.bytedance.sdk.open.aweme.ability;

import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.open.aweme.common.model.BaseAbilityParams;
import com.bytedance.sdk.open.aweme.common.model.BaseAbilityRequest;

public class AbilityParams {


    public static class DataParams extends BaseAbilityRequest {

        public static ChangeQuickRedirect quickRedirect;
        public String state;
        // 类型
        public int type;
        // 数据
        public String data;

        public DataParams() {
        }

        public DataParams(Bundle bundle) {
            // Parsing happens at construction, so callers only need to call checkArgs afterwards.
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            // Must stay equal to case 9 in AbilityHandler.handle, which builds a DataParams from
            // any bundle of that type.
            return 9;
        }

        @Override
        public void toBundle(Bundle bundle) {
            if (PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 51846).isSupported) {
                return;
            }
            super.toBundle(bundle);
            // The caller package goes under a key other than the caller-package key that
            // ShareAbility.share adds afterwards.
            bundle.putString("_bytedance_params_type_caller_package", callerPackage);
            bundle.putString("_aweme_open_sdk_params_ability_state", state);
            bundle.putInt("__aweme_open_sdk_params_ability_type", type);
            bundle.putString("__aweme_open_sdk_params_ability_data", data);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            if (PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 51847).isSupported) {
                return;
            }
            super.fromBundle(bundle);
            state = bundle.getString("_aweme_open_sdk_params_ability_state");
            // Bundle.getInt yields 0 when the key is absent, and checkArgs then rejects it.
            type = bundle.getInt("__aweme_open_sdk_params_ability_type");
            data = bundle.getString("__aweme_open_sdk_params_ability_data");
        }

        @Override
        public boolean checkArgs() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 51845);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
            // A missing or non-positive type fails before any superclass check runs; for example,
            // type 0 returns false at once.
            if (type <= 0) {
                return false;
            }
            return super.checkArgs();
        }
    }


    public static class StateParams extends BaseAbilityParams {

        public static ChangeQuickRedirect quickRedirect;
        public String state;
        // 类型
        public int type;

        public StateParams() {
        }

        public StateParams(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            // Must stay equal to case 10 in AbilityHandler.handle, which builds a StateParams from
            // bundles of that type.
            return 10;
        }

        @Override
        public void toBundle(Bundle bundle) {
            if (PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 51848).isSupported) {
                return;
            }
            // No data key is written here, so StateParams carries only state and type on top of
            // the superclass fields.
            super.toBundle(bundle);
            bundle.putString("_aweme_open_sdk_params_ability_state", state);
            bundle.putInt("__aweme_open_sdk_params_ability_type", type);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            if (PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 51849).isSupported) {
                return;
            }
            super.fromBundle(bundle);
            state = bundle.getString("_aweme_open_sdk_params_ability_state");
            // With no checkArgs override, validation of a StateParams relies entirely on the
            // inherited check.
            type = bundle.getInt("__aweme_open_sdk_params_ability_type");
        }

    }

    /**
     * Maps 1 and 2 to 1 and 3 to 2. Every other input, including 0 and negatives, maps to
     * Integer.MAX_VALUE. It keeps no state.
     */
    public static int convertType(int type) {
        switch (type) {
            case 1:
                return 1;
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return Integer.MAX_VALUE;
        }
    }

}
