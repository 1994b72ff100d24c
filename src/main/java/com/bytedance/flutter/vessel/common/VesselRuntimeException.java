package com.bytedance.flutter.vessel.common;

/**
 * An error of the vessel layer: a bad init argument, a missing host service, a failed reflective call.
 */
public class VesselRuntimeException extends RuntimeException {
    public VesselRuntimeException(String message) {
        super(message);
    }

    public VesselRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
