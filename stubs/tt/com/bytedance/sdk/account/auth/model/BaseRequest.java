// Stand-in for the Toutiao open SDK's (a sign-in service) request base.
package tt.com.bytedance.sdk.account.auth.model;

import android.os.Bundle;

public abstract class BaseRequest {
    public Bundle extras;
}
