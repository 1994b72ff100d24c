// Stand-in for the Toutiao open SDK's (a sign-in service) authorisation request and answer models.
package tt.com.bytedance.sdk.account.common.model;

import android.os.Bundle;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Request {
        public String scope;
        public String optionalScope0;
        public String optionalScope1;
        public String state;
        public String callerLocalEntry;
        public Bundle extras;
    }

    public static class Response {
        public int errorCode;
        public String errorMsg;
        public String authCode;
        public String state;
        public String grantedPermissions;
        public Bundle extras;
    }
}
