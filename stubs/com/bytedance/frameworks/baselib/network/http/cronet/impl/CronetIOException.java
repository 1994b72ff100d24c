// Stand-in for the identity-verification SDK's CronetIOException (the SDK is not in this build).
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

public class CronetIOException {
}
