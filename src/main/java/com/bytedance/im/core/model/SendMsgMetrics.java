package com.bytedance.im.core.model;

/**
 * Timing of one send: when it started and how long the server took to answer.
 */
public class SendMsgMetrics {
    public long startTime;
    public long costTime;
}
