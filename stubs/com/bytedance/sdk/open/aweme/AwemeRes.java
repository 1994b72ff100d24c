// Stand-in for the Douyin open SDK's string id holder.
package com.bytedance.sdk.open.aweme;

public final class AwemeRes {
    private AwemeRes() {
    }

    public static final class StringRes {
        public static final int sslError = com.bytedance.sdk.open.douyin.R.string.douyin_ssl_error;
        public static final int sslNotYetValid = com.bytedance.sdk.open.douyin.R.string.douyin_ssl_not_yet_valid;
        public static final int sslExpired = com.bytedance.sdk.open.douyin.R.string.douyin_ssl_expired;
        public static final int sslIdMismatch = com.bytedance.sdk.open.douyin.R.string.douyin_ssl_id_mismatch;
        public static final int sslUntrusted = com.bytedance.sdk.open.douyin.R.string.douyin_ssl_untrusted;
    }
}
