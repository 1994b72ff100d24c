// Stand-in for the Npth crash SDK's AttachUserData (the SDK is not in this build).
package com.bytedance.crash;

import java.util.Map;

/** Data added to each crash report of a type. */
public interface AttachUserData {
    Map<? extends String, ? extends String> getUserData(CrashType crashType);
}
