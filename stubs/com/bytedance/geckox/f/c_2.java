// Stand-in for the offline-package (Gecko) SDK's logger type (obfuscated name).
package com.bytedance.geckox.f;

public interface c_2 {
    void a(String tag, Object... message);

    void a(String tag, String message, Throwable throwable);

    void a(String tag, String message);

    void b(String tag, String message, Throwable throwable);
}
