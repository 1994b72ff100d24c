// Stand-in for the ImageX uploader SDK's listener: event 0 end, 1 progress, 3 file done, 4 failed.
package com.ss.ttuploader;

public interface TTImageXUploaderListener {
    void onNotify(int event, long progress, TTImageXInfo info);
}
