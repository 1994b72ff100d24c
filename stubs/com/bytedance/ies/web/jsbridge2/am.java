// Stand-in for the legacy JS bridge SDK's record of one bridge call, under the caller's obfuscated name:
// the call's timeline events in order.
package com.bytedance.ies.web.jsbridge2;

import java.util.List;

public class am {
    public List<TimeLineEvent> c;
}
