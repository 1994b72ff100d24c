/*
 * Negative error codes for connection timeout, network error and no connection.
 */
package tt.com.bytedance.sdk.account.bdopen.impl;

public interface Constants {
    interface ErrorCode {
        int OP_ERROR_CONNECT_TIMEOUT = -13;
        int OP_ERROR_NETWORK_ERROR = -15;
        int OP_ERROR_NO_CONNECTION = -12;
    }
}
