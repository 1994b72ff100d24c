/*
 * Signals a malformed patch as an IOException whose message is the given key text, with an
 * optional chained cause.
 */
package com.bytedance.flutter.vessel.dynamic.merge;

import java.io.IOException;

public class PatchFormatException extends IOException {

    public PatchFormatException(String missingKey) {
        super(missingKey);
    }

    public PatchFormatException(String missingKey, Throwable throwable) {
        super(missingKey);
        // The cause is attached after construction because super(String) leaves it unset;
        // initCause would throw if a cause were already set.
        initCause(throwable);
    }
}
