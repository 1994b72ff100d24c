// Stand-in for the common utility SDK's background task: a thread subclasses fill run() of.
package com.bytedance.common.utility.concurrent;

public class BackgroundTask extends Thread {
    public BackgroundTask() {
        super("BackgroundTask");
    }
}
