// Stand-in for the Lynx renderer's completion handler (the renderer is not in this build), under the caller's
// obfuscated name: what the renderer hands a host's loader to report a result or an error.
package com.zenlafen.tasm.behavior.h;

public interface a_2 {
    /** The loaded result, or the error that stopped it (the other one null). */
    void a(Object result, Throwable error);
}
