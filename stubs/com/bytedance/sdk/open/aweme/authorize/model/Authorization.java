// Stand-in for the Douyin open SDK's authorisation request and answer, carried in intent extras.
package com.bytedance.sdk.open.aweme.authorize.model;

import android.os.Bundle;
import android.text.TextUtils;
import com.bytedance.sdk.open.aweme.common.model.BaseAbilityParams;
import com.bytedance.sdk.open.aweme.common.model.BaseAbilityRequest;

public final class Authorization {
    private Authorization() {
    }

    /** An authorisation request; it travels in an intent's extras. */
    public static class Request extends BaseAbilityRequest {
        public String scope;
        public String optionalScope0;
        public String optionalScope1;
        public String authTicket;
        public String maskPhoneNumber;
        public boolean isThridAuthDialog;
        public boolean isSupportLite;
        public VerifyObject verifyObject;

        public Request() {
        }

        public Request(Bundle bundle) {
            clientKey = bundle.getString("_bytedance_params_client_key");
            callerPackage = bundle.getString("_bytedance_params_type_caller_package");
            callerLocalEntry = bundle.getString("_bytedance_params_from_entry");
            scope = bundle.getString("_bytedance_params_scope");
            optionalScope0 = bundle.getString("_bytedance_params_optional_scope0");
            optionalScope1 = bundle.getString("_bytedance_params_optional_scope1");
            state = bundle.getString("_bytedance_params_state");
            authTicket = bundle.getString("_bytedance_params_auth_ticket");
            maskPhoneNumber = bundle.getString("_bytedance_params_mask_phone");
            isThridAuthDialog = bundle.getBoolean("_bytedance_params_third_auth_dialog");
            extras = bundle.getBundle("_bytedance_params_extra");
            String verifyScope = bundle.getString("_bytedance_params_verify_scope");
            if (verifyScope != null) {
                verifyObject = new VerifyObject(verifyScope, bundle.getString("_bytedance_params_verify_tic"),
                        bundle.getString("_bytedance_params_verify_openid"));
            }
        }

        @Override
        public int getType() {
            return 1;
        }

        public String getCallerPackage() {
            return callerPackage;
        }

        @Override
        public boolean checkArgs() {
            return !TextUtils.isEmpty(clientKey) || !TextUtils.isEmpty(scope);
        }

        @Override
        public void toBundle(Bundle bundle) {
            bundle.putInt("_bytedance_params_type", 1);
            bundle.putString("_bytedance_params_client_key", clientKey);
            bundle.putString("_bytedance_params_type_caller_package", callerPackage);
            bundle.putString("_bytedance_params_from_entry", callerLocalEntry);
            bundle.putString("_bytedance_params_scope", scope);
            bundle.putString("_bytedance_params_optional_scope0", optionalScope0);
            bundle.putString("_bytedance_params_optional_scope1", optionalScope1);
            bundle.putString("_bytedance_params_state", state);
            bundle.putString("_bytedance_params_auth_ticket", authTicket);
            bundle.putString("_bytedance_params_mask_phone", maskPhoneNumber);
            bundle.putBoolean("_bytedance_params_third_auth_dialog", isThridAuthDialog);
            bundle.putBundle("_bytedance_params_extra", extras);
            if (verifyObject != null) {
                bundle.putString("_bytedance_params_verify_scope", verifyObject.verifyScope);
                bundle.putString("_bytedance_params_verify_tic", verifyObject.verifyTicket);
                bundle.putString("_bytedance_params_verify_openid", verifyObject.verifyOpenId);
            }
        }
    }

    /** The answer to an authorisation request. */
    public static class Response extends BaseAbilityParams {
        public String authCode;
        public String grantedPermissions;

        public Response() {
        }

        public Response(Bundle bundle) {
            errorCode = bundle.getInt("_bytedance_params_error_code");
            errorMsg = bundle.getString("_bytedance_params_error_msg");
            authCode = bundle.getString("_bytedance_params_authcode");
            state = bundle.getString("_bytedance_params_state");
            grantedPermissions = bundle.getString("_bytedance_params_granted_permission");
            extras = bundle.getBundle("_bytedance_params_extra");
        }

        @Override
        public int getType() {
            return 2;
        }

        public boolean isSuccess() {
            return errorCode == 0;
        }

        @Override
        public boolean checkArgs() {
            return true;
        }

        @Override
        public void toBundle(Bundle bundle) {
            bundle.putInt("_bytedance_params_type", 2);
            bundle.putInt("_bytedance_params_error_code", errorCode);
            bundle.putString("_bytedance_params_error_msg", errorMsg);
            bundle.putString("_bytedance_params_authcode", authCode);
            bundle.putString("_bytedance_params_state", state);
            bundle.putString("_bytedance_params_granted_permission", grantedPermissions);
            bundle.putBundle("_bytedance_params_extra", extras);
        }
    }
}
