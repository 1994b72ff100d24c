// Stand-in for the token SDK's configuration builder, under the caller's obfuscated name.
package com.ss.android.token;

import java.util.ArrayList;
import java.util.List;

/** The hosts whose requests carry the session token, a host filter that adds hosts, and the sign flag. */
public final class c_2 {
    /** Decides for a host that is not in the list whether it takes the token too. */
    public interface a_2 {
        boolean a(String host);
    }

    final List<String> hosts = new ArrayList<>();
    a_2 filter;
    boolean sign;

    public c_2 a(List<String> hosts) {
        if (hosts != null) {
            this.hosts.addAll(hosts);
        }
        return this;
    }

    public c_2 a(a_2 filter) {
        this.filter = filter;
        return this;
    }

    public c_2 a(boolean sign) {
        this.sign = sign;
        return this;
    }
}
