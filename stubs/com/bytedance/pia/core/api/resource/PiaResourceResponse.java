// Stand-in for the PIA core's resource response as the named API hands it: mime type, encoding, data.
package com.bytedance.pia.core.api.resource;

import java.io.InputStream;

public interface PiaResourceResponse {
    String getMimeType();

    String getEncoding();

    InputStream getData();
}
