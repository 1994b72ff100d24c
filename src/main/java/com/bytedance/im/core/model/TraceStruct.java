package com.bytedance.im.core.model;

/**
 * The trace of one response received over the websocket, handed with it to the notify handlers and
 * the network metrics. No caller reads a field of it yet.
 */
public class TraceStruct {
}
