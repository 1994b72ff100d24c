// Stand-in for the offline-package (Gecko) SDK's logger type (obfuscated name).
package com.bytedance.geckox.f;

public interface c_2 {
}
