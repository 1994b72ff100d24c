/*
 * Wraps an upload context and a callback as a task runnable: onRun runs the callback and returns
 * true, and the context is only held for getContext.
 */
package com.bytedance.im.sugar.media;

import com.bytedance.im.core.internal.task.ITaskRunnable;

public class UploadTask implements ITaskRunnable {
    private UploadContext context;
    private Runnable callback;

    public UploadTask(UploadContext context, Runnable callback){
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Object onRun() {
        return execute();
    }

    /**
     * An exception thrown by the callback propagates out; true is returned only after the callback
     * finishes.
     */
    public Boolean execute(){
        callback.run();
        return true;
    }

    public UploadContext getContext() {
        return context;
    }
}
