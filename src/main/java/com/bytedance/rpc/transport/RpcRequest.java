package com.bytedance.rpc.transport;

import com.bytedance.rpc.context.ContextHolder;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One request as the transport sends it: the full URL, GET or POST, what goes with it, and the
 * timeouts in milliseconds.
 */
public class RpcRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final int requestId = NEXT_ID.incrementAndGet();
    private final String url;
    private final boolean post;
    private final ContextHolder contextHolder;
    private final long connectTimeout;
    private final long readTimeout;
    private final long writeTimeout;

    public RpcRequest(String url, boolean post, ContextHolder contextHolder, long connectTimeout, long readTimeout,
                      long writeTimeout) {
        this.url = url;
        this.post = post;
        this.contextHolder = contextHolder;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getUrl() {
        return url;
    }

    /** The URL is always given whole, so the network stack's domain selection is not used. */
    public boolean isUseDomain() {
        return false;
    }

    public ContextHolder getContextHolder() {
        return contextHolder;
    }

    public boolean isPost() {
        return post;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }
}
