package com.bytedance.rpc.transport;

import java.io.IOException;
import java.io.InputStream;

/** A response body; closing the stream from getInputStream tells the transport the body is done. */
public interface ResponseBody {
    String getMimeType();

    long getLength() throws IOException;

    InputStream getInputStream() throws IOException;
}
