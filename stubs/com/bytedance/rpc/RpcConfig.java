// Stand-in for the RPC SDK's configuration: base URL, request gzip and the timeouts in seconds.
package com.bytedance.rpc;

public final class RpcConfig {
    final String baseUrl;
    final boolean requestGzip;
    final long connectTimeout;
    final long readTimeout;
    final long writeTimeout;

    private RpcConfig(Builder builder) {
        baseUrl = builder.baseUrl;
        requestGzip = builder.requestGzip;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
    }

    /** Whether request bodies go out gzipped. */
    public boolean d() {
        return requestGzip;
    }

    public static final class Builder {
        private String baseUrl;
        private boolean requestGzip;
        private long connectTimeout;
        private long readTimeout;
        private long writeTimeout;

        public Builder a(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder a(boolean requestGzip) {
            this.requestGzip = requestGzip;
            return this;
        }

        public Builder c(long seconds) {
            connectTimeout = seconds;
            return this;
        }

        public Builder b(long seconds) {
            readTimeout = seconds;
            return this;
        }

        public Builder a(long seconds) {
            writeTimeout = seconds;
            return this;
        }

        public RpcConfig a() {
            return new RpcConfig(this);
        }
    }
}
