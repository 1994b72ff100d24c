package com.bytedance.im.core.client;

/**
 * Status codes of IM responses.
 */
public final class ClientConstants {
    private ClientConstants() {
    }

    public static final class ErrorCode2 {
        public static final int OK = 0;
        public static final int NOT_LOGGED_IN = 5;
        public static final int TOKEN_EXPIRED = 6;
        /**
         * No answer, or the transport failed.
         */
        public static final int NETWORK_ERROR = -1000;
        public static final int NOT_INIT = -1001;
    }
}
