// Stand-in for the identity-verification SDK's NetworkNotAvailabeException (the SDK is not in this build).
package com.bytedance.frameworks.baselib.network.http.exception;

public class NetworkNotAvailabeException {
}
