// Stand-in for the Toutiao open SDK's (a sign-in service) authorisation request and answer.
package tt.com.bytedance.sdk.account.auth.model;

import android.os.Bundle;
import tt.com.bytedance.sdk.account.open.model.AuthRequest;

public final class Authorization {
    /** the answer intent's extras: type 2 marks an authorisation answer */
    public static final String KEY_TYPE = "tt_auth_type";
    public static final int TYPE_RESPONSE = 2;

    private Authorization() {
    }

    public static class Request extends AuthRequest.AuthRequestParams {
    }

    public static class Response extends BaseResponse {
        public String authCode;
        public String state;
        public String grantedPermissions;

        /** Reads the answer that the Toutiao app put in the entry intent's extras. */
        public static Response fromBundle(Bundle bundle) {
            Response response = new Response();
            response.errorCode = bundle.getInt("tt_auth_error_code");
            response.errorMsg = bundle.getString("tt_auth_error_msg");
            response.authCode = bundle.getString("tt_auth_code");
            response.state = bundle.getString("tt_auth_state");
            response.grantedPermissions = bundle.getString("tt_auth_granted_permissions");
            response.extras = bundle.getBundle("tt_auth_extras");
            return response;
        }
    }
}
