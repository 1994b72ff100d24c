// Stand-in for the cloud message SDK's log-file consumer (IAlogConsumer), under the caller's obfuscated name.
package com.monitor.cloudmessage.a;

import com.monitor.cloudmessage.entity.b_2;

import org.json.JSONObject;

import java.util.List;

public interface c_2 {
    /** The result of the last upload. */
    b_2 a();

    /** The log files between the two times. */
    List<String> a(long startTime, long endTime, JSONObject params);
}
