// Stand-in for the APM SDK's ensure service contract (a service that the APM SDK registers; not in this build).
package com.bytedance.services.apm.api;

public interface IEnsure {
    void ensureNotReachHere(Throwable throwable, String message);
}
