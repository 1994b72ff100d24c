// Stand-in for the app network stack's typed output, a request body (the network stack is not in this build).
package com.bytedance.retrofit2.mime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public interface h {
    String fileName();

    String mimeType();

    long length();

    void writeTo(OutputStream out) throws IOException;

    default byte[] getBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            writeTo(out);
        } catch (IOException e) {
            return new byte[0];
        }
        return out.toByteArray();
    }
}
