// Stand-in for the legacy HTTP library's header contract.
package com.ss.android.http.legacy;

public interface Header {
    String getName();

    String getValue();
}
