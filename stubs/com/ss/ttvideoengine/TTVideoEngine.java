// Stand-in for the video engine's TTVideoEngine (a player engine, not rebuilt): keeps the BOE host suffix it is given.
package com.ss.ttvideoengine;

public class TTVideoEngine {
    private static volatile String boeSuffix;

    public static void configBoeSuffix(String suffix) {
        boeSuffix = suffix;
    }
}
