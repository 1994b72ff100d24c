package com.bytedance.applog.monitor;

import java.util.List;

/**
 * Sends the Monitor's daily counters; returns whether they were delivered.
 */
public interface ReportSender {
    boolean report(List data);
}
