// Stand-in for the settings SDK's named log service contract (the config's obfuscated face with debug/warning/error lines is f_2).
package com.bytedance.news.common.settings.api;

public interface SettingsLogService {
    void w(String tag, String text);

    void w(String tag, String text, Throwable e);

    void w(String tag, Throwable e);

    void d(String tag, String text);

    void e(String tag, String text);

    void e(String tag, String text, Throwable throwable);

    void e(String tag, Throwable throwable);

    boolean debug();
}
