// Stand-in for the identity-verification SDK's WebUtils (the SDK is not in this build).
package com.ss.android.bytedcert.web;

public class WebUtils {
}
