// Stand-in for the offline-package (Gecko) SDK's statistics monitor type (obfuscated name).
package com.bytedance.geckox.statistic;

public interface a_2 {
}
