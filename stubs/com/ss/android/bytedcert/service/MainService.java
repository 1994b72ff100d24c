// Stand-in for the identity-verification SDK's MainService (the SDK is not in this build).
package com.ss.android.bytedcert.service;

public class MainService {
}
