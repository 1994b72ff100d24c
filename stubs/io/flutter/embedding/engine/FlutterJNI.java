// Stand-in for the Flutter engine's FlutterJNI (the engine is not in this build).
package io.flutter.embedding.engine;

/**
 * The link to a native engine. Here there is none: the object only records whether its engine
 * is alive, and the calls that would reach native code have nothing to do.
 */
public class FlutterJNI {
    private volatile boolean attached;

    public FlutterJNI() {
    }

    public boolean isAttached() {
        return attached;
    }

    void attachToNative() {
        attached = true;
    }

    void detachFromNativeAndReleaseResources() {
        attached = false;
    }

    /** No Dart VM runs, so there is no library to load. */
    public void loadDartDeferredLibrary(int loadingUnitId, String[] searchPaths) {
    }

    /** No asset manager runs natively, so there is no path to switch. */
    public void updateBdcResourcePath(String path) {
    }

    /** No native tracing exists in this build. */
    public static void nativeTraceEngineInitApmStartAndEnd(String name, long startMicros) {
    }

    /** The dynamic package that a native engine would load; there is none to load. */
    public void updateNative(String packageName) {
    }

    public void updateNative(String packageName, String warmUpPackages) {
    }

    /** Nothing is drawn, so no frame is scheduled. */
    public void scheduleFrameNow() {
    }
}
