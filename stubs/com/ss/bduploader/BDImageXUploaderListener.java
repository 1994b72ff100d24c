// Stand-in for the BD uploader SDK's ImageX listener: event 0 end, 1 progress, 2 failed, 6 meta.
package com.ss.bduploader;

public interface BDImageXUploaderListener {
    void onNotify(int event, long progress, BDImageXInfo info);

    int imageXUploadCheckNetState(int errorCode, int tryCount);

    void onLog(int level, int code, String message);
}
