// Stand-in for the white-box SM crypto SDK: not to be had here, so every call reports unsupported and gives no text.
package com.bdcaijing.tfccsmsdk;

public class Tfcc {
    public enum VXErrorCode {
        VXERR_OK(0), VXERR_UNSUPPORTED(-1);

        private final int code;

        VXErrorCode(int code) {
            this.code = code;
        }

        public int toInt() {
            return code;
        }
    }

    /** Encrypts; here unsupported. */
    public String a(String key, String data, int[] errorCode) {
        errorCode[0] = VXErrorCode.VXERR_UNSUPPORTED.toInt();
        return null;
    }

    /** Decrypts; here unsupported. */
    public String b(String key, String data, int[] errorCode) {
        errorCode[0] = VXErrorCode.VXERR_UNSUPPORTED.toInt();
        return null;
    }
}
