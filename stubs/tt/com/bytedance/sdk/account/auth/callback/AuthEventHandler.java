// Stand-in for the Toutiao open SDK's (a sign-in service) answer handler.
package tt.com.bytedance.sdk.account.auth.callback;

import android.content.Intent;
import tt.com.bytedance.sdk.account.auth.model.BaseRequest;
import tt.com.bytedance.sdk.account.auth.model.BaseResponse;

public interface AuthEventHandler {
    void onAuthResponse(BaseResponse response);

    void onAuthEvent(BaseRequest request);

    void onAuthIntent(Intent intent);
}
