// Stand-in for the PIA core's resource request (the PIA engine is not in this build).
package com.bytedance.pia.core.api.resource;

import java.util.Map;

public interface a_2 {
    String c();

    Map<String, String> d();

    /** The url. */
    String e();

    String f();

    Map<String, String> g();
}
