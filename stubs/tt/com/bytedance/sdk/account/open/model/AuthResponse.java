// Stand-in for the Toutiao open SDK's (a sign-in service) authorisation answer.
package tt.com.bytedance.sdk.account.open.model;

public class AuthResponse {
    public int errorCode;
    public String errorMsg;
    public String authCode;
}
