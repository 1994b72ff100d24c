// Stand-in for the legacy JS bridge SDK's timeline event of a bridge call: its label and extra data; b_2
// holds the labels of the steps at which a call can stop.
package com.bytedance.ies.web.jsbridge2;

import java.util.Map;

public class TimeLineEvent {
    public String label;
    public Map<String, Object> extra;

    public static final class b_2 {
        /** The page was not allowed to call the method. */
        public static final String O = "permission_denied";
        /** The method is not registered. */
        public static final String P = "method_not_found";
        /** The method threw. */
        public static final String av = "method_failed";
    }
}
