// Stand-in for the account SDK's register result.
package com.bytedance.sdk.account.internal.result;

public class RegisterResult extends BaseResult {
    public boolean register;

    public boolean isRegister() {
        return register;
    }
}
