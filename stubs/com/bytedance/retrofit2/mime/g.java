// Stand-in for the app network stack's typed input, a response body (the network stack is not in this build).
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.InputStream;

public interface g {
    String mimeType();

    long length();

    InputStream in() throws IOException;
}
