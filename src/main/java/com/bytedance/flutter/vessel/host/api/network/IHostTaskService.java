package com.bytedance.flutter.vessel.host.api.network;

/** The host's running downloads and uploads, by id. */
public interface IHostTaskService {
    void cancelDownload(int id);

    void cancelUpload(int id);
}
