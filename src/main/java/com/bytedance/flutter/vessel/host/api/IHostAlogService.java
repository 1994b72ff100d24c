/*
 * Host logging at five levels, where each call takes a tag and a message.
 */
package com.bytedance.flutter.vessel.host.api;

/** The host's log. */
public interface IHostAlogService {
    void verbose(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);
}
