// Stand-in for the Toutiao open SDK's (a sign-in service) answer callback.
package tt.com.bytedance.sdk.account.open.callback;

import tt.com.bytedance.sdk.account.open.model.AuthResponse;

public interface AuthCallback {
    void onAuthResponse(AuthResponse response);
}
