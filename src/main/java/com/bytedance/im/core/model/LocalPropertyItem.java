package com.bytedance.im.core.model;

/**
 * One value of a message property, as set by one user.
 */
public class LocalPropertyItem {
}
