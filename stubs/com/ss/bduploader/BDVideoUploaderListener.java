// Stand-in for the BD uploader SDK's video listener: event 0 done, 1 progress, 2 failed.
package com.ss.bduploader;

public interface BDVideoUploaderListener {
    void onNotify(int event, long flags, BDVideoInfo info);

    String getStringFromExtern(int key);

    void onLog(int level, int code, String message);

    void onUploadVideoStage(int stage, long value);

    int videoUploadCheckNetState(int errorCode, int tryCount);
}
