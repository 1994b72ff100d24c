// Stand-in for the legacy JS bridge SDK's listener told when a running call is terminated.
package com.bytedance.ies.web.jsbridge2;

public interface TerminationListener {
    void onTerminated();
}
