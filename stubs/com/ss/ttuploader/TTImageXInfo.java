// Stand-in for the ImageX uploader SDK's result: the stored object's uri and the error code.
package com.ss.ttuploader;

public class TTImageXInfo {
    public String mStoreUri;
    public long mErrcode;
}
