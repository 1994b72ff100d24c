// Stand-in for the Toutiao open SDK's (a sign-in service) authorisation request.
package tt.com.bytedance.sdk.account.open.model;

import android.os.Bundle;

public final class AuthRequest {
    private AuthRequest() {
    }

    public static class AuthRequestParams {
        public String scope;
        public String optionalScope;
        public String extraScope;
        public String customParam;
        public String state;
        public Bundle extras;
    }
}
