// Stand-in for the PIA core's bridge method type and its error (the PIA engine is not in this build).
package com.bytedance.pia.core.api.bridge;

public abstract class PiaMethod<P, R> {
    public static class Error extends RuntimeException {
        private final int code;
        private final String message;

        public Error(int code, String message) {
            super(message);
            this.code = code;
            this.message = message;
        }

        public Error(String message) {
            this(0, message);
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
