// Stand-in for the Npth crash SDK's CrashType (the SDK is not in this build).
package com.bytedance.crash;

public enum CrashType {
    ALL, JAVA, NATIVE, ANR
}
