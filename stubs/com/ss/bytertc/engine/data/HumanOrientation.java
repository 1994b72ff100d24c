// Stand-in for the RTC engine SDK's HumanOrientation (the engine is not in this build).
package com.ss.bytertc.engine.data;

/** Where a listener faces: three unit vectors as positions. */
public class HumanOrientation {
    public Position forward;
    public Position right;
    public Position up;

    public HumanOrientation(Position forward, Position right, Position up) {
        this.forward = forward;
        this.right = right;
        this.up = up;
    }
}
