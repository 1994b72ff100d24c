/*
 * Assigns action codes from a static counter, so ACTION_THREAD_CREATE gets 0.
 */
package com.bytedance.im.core.model.action;

public class ActionConstants {
    private static int START_VALUE;
    public static final int ACTION_THREAD_CREATE = START_VALUE++;
}
