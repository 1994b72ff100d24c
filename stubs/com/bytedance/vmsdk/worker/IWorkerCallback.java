// Stand-in for the JS VM SDK's worker callback (the JS engine is not in this build): a message the worker posts.
package com.bytedance.vmsdk.worker;

public interface IWorkerCallback {
    void onMessage(String message);
}
