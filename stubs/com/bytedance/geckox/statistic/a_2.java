// Stand-in for the offline-package (Gecko) SDK's statistics monitor type (obfuscated name).
package com.bytedance.geckox.statistic;

import org.json.JSONObject;

public interface a_2 {
    // One statistic event: its name and its fields.
    void a(String name, JSONObject statistic);
}
