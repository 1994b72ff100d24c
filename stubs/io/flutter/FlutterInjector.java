// Stand-in for the Flutter engine's FlutterInjector (the engine is not in this build).
package io.flutter;

import io.flutter.embedding.engine.deferredcomponents.DeferredComponentManager;
import io.flutter.embedding.engine.loader.FlutterLoader;

/** Process-wide holder of the FlutterLoader and the optional DeferredComponentManager. */
public final class FlutterInjector {
    private static FlutterInjector instance;
    private final FlutterLoader flutterLoader;
    private final DeferredComponentManager deferredComponentManager;

    private FlutterInjector(FlutterLoader flutterLoader, DeferredComponentManager deferredComponentManager) {
        this.flutterLoader = flutterLoader;
        this.deferredComponentManager = deferredComponentManager;
    }

    public static synchronized void setInstance(FlutterInjector injector) {
        instance = injector;
    }

    public static synchronized FlutterInjector instance() {
        if (instance == null) {
            instance = new Builder().build();
        }
        return instance;
    }

    public FlutterLoader flutterLoader() {
        return flutterLoader;
    }

    public DeferredComponentManager deferredComponentManager() {
        return deferredComponentManager;
    }

    public static final class Builder {
        private DeferredComponentManager deferredComponentManager;

        public Builder setDeferredComponentManager(DeferredComponentManager deferredComponentManager) {
            this.deferredComponentManager = deferredComponentManager;
            return this;
        }

        /** Keeps the loader of the current instance, so a started initialization is not lost. */
        public FlutterInjector build() {
            synchronized (FlutterInjector.class) {
                return new FlutterInjector(instance != null ? instance.flutterLoader : new FlutterLoader(),
                        deferredComponentManager);
            }
        }
    }
}
