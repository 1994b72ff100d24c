// Stand-in for the identity-verification SDK's FileUtils2 (the SDK is not in this build).
package com.ss.android.bytedcert.utils;

public class FileUtils2 {
}
