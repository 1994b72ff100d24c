// Stand-in for the Flutter engine's TextureRegistry (the engine is not in this build).
package io.flutter.view;

import android.graphics.SurfaceTexture;

public interface TextureRegistry {
    SurfaceTextureEntry createSurfaceTexture();

    interface SurfaceTextureEntry {
        SurfaceTexture surfaceTexture();

        /** The id that the Dart side uses to show the texture. */
        long id();

        void release();
    }
}
