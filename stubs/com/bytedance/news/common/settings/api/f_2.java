// Stand-in for the settings SDK's log contract (obfuscated name): a debug switch and debug, warning and error lines.
package com.bytedance.news.common.settings.api;

public interface f_2 {
    boolean a();

    void a(String tag, String msg);

    void b(String tag, String msg);

    void c(String tag, String msg);
}
