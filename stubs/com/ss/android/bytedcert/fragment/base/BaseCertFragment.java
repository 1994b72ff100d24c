// Stand-in for the identity-verification SDK's BaseCertFragment (the SDK is not in this build).
package com.ss.android.bytedcert.fragment.base;

public class BaseCertFragment {
}
