// Stand-in for the APM SDK's per-session parameters (IDynamicParams), under the caller's obfuscated name.
package com.bytedance.apm.core;

import java.util.Map;

public interface b_2 {
    /** The user id. */
    long a();

    /** Extra parameters. */
    Map<String, String> b();

    /** The session id. */
    String c();
}
