// Stand-in for the platform auth SDK's authorisation request.
package com.bytedance.sdk.account.platform.base;

import android.os.Bundle;
import java.util.HashSet;
import java.util.Set;

public class Request {
    public Set<String> scopes = new HashSet<>();
    public Set<String> optionalScopes0;
    public Set<String> optionalScopes1;
    public String state;
    public String callerLocalEntry;
    public Bundle extra;

    public class Builder {
        public Builder setScopes(Set<String> scopes) {
            Request.this.scopes = scopes;
            return this;
        }

        public Builder setState(String state) {
            Request.this.state = state;
            return this;
        }

        public Request build() {
            return Request.this;
        }
    }
}
