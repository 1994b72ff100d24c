// Stand-in for the cloud message SDK's APM widget (CloudMessageWidget), under the caller's obfuscated name.
package com.monitor.cloudmessage;

public final class b_2 {
}
