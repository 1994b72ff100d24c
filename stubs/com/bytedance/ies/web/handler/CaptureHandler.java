// Stand-in for the legacy JS bridge SDK's service handler type, registered under a namespace.
package com.bytedance.ies.web.handler;

public interface CaptureHandler {
}
