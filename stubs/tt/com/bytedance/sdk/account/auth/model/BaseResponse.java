// Stand-in for the Toutiao open SDK's (a sign-in service) answer base.
package tt.com.bytedance.sdk.account.auth.model;

import android.os.Bundle;

public abstract class BaseResponse {
    public int errorCode;
    public String errorMsg;
    public Bundle extras;
}
