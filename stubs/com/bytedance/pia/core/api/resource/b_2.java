// Stand-in for the PIA core's resource response (the PIA engine is not in this build): mime type, encoding, data.
package com.bytedance.pia.core.api.resource;

import java.io.InputStream;

public interface b_2 {
    String a();

    String b();

    InputStream c();
}
