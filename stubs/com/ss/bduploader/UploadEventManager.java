// Stand-in for the BD uploader SDK's event log: the same log as the media uploader stand-in's (com.ss.ttuploader).
package com.ss.bduploader;

public final class UploadEventManager {
    public static final com.ss.ttuploader.UploadEventManager instance = com.ss.ttuploader.UploadEventManager.instance;

    private UploadEventManager() {
    }
}
