// Stand-in for the RTC engine SDK's Position (the engine is not in this build).
package com.ss.bytertc.engine.data;

public class Position {
    public float x;
    public float y;
    public float z;

    public Position(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
