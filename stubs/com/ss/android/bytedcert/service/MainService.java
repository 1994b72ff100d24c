// Stand-in for the identity-verification SDK's main service hook (the SDK is not in this build); the default does nothing.
package com.ss.android.bytedcert.service;

public class MainService {
    public static final MainService DEFAULT = new MainService();
}
