// Stand-in for the offline-package (Gecko) SDK's network stack type (obfuscated name).
package com.bytedance.geckox.g;

public interface e_2 {
}
