// Stand-in for the RTC engine SDK's VideoCanvas (the engine is not in this build).
package com.ss.bytertc.engine;

import android.view.View;

/** Where a stream is shown: a view (none means the stream is shown nowhere), the user and the render mode. */
public class VideoCanvas {
    public View renderView;
    public int renderMode;
    public String uid;
    public boolean isScreen;

    public VideoCanvas() {
    }

    public VideoCanvas(View renderView, int renderMode, String uid, boolean isScreen) {
        this.renderView = renderView;
        this.renderMode = renderMode;
        this.uid = uid;
        this.isScreen = isScreen;
    }
}
