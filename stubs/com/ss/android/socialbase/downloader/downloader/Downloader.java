// Stand-in for the downloader SDK's Downloader (the SDK is not in this build): downloads with OkHttp.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL into savePath/name on the download thread, trying the backup URLs in turn and
 * each URL up to retryCount more times, and reports to the listener on that thread.
 */
public class Downloader {
    private static final OkHttpClient sClient = new OkHttpClient();
    private static Handler sSubThread;

    private String url;
    private String name;
    private String savePath;
    private int retryCount;
    private final List<String> backUpUrls = new ArrayList<>();
    private AbsDownloadListener listener;

    public static Downloader with(Context context) {
        return new Downloader();
    }

    public Downloader url(String url) {
        this.url = url;
        return this;
    }

    public Downloader name(String name) {
        this.name = name;
        return this;
    }

    /** Every network counts here: no Wi-Fi check. */
    public Downloader onlyWifi(boolean onlyWifi) {
        return this;
    }

    public Downloader savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public Downloader retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public Downloader mimeType(String mimeType) {
        return this;
    }

    public Downloader backUpUrls(List<String> urls) {
        if (urls != null) {
            backUpUrls.addAll(urls);
        }
        return this;
    }

    public Downloader subThreadListener(AbsDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public int download() {
        subThread().post(this::run);
        return (url + savePath + name).hashCode();
    }

    /** The one download thread; it has a Looper, so listeners may post to it. */
    private static synchronized Handler subThread() {
        if (sSubThread == null) {
            HandlerThread thread = new HandlerThread("Downloader");
            thread.start();
            sSubThread = new Handler(thread.getLooper());
        }
        return sSubThread;
    }

    private void run() {
        DownloadInfo info = new DownloadInfo(savePath, name);
        AbsDownloadListener l = listener != null ? listener : new AbsDownloadListener() {
        };
        l.onStart(info);
        List<String> urls = new ArrayList<>();
        urls.add(url);
        urls.addAll(backUpUrls);
        String error = "no url";
        for (String u : urls) {
            for (int attempt = 0; attempt <= retryCount; attempt++) {
                try {
                    fetch(u, info, l);
                    l.onSuccessed(info);
                    return;
                } catch (Exception e) {
                    error = e.toString();
                }
            }
        }
        l.onFailed(info, new BaseException(1000, error));
    }

    private void fetch(String u, DownloadInfo info, AbsDownloadListener l) throws Exception {
        try (Response response = sClient.newCall(new Request.Builder().url(u).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new Exception("HTTP " + response.code());
            }
            File dir = new File(savePath);
            dir.mkdirs();
            info.setTotalBytes(response.body().contentLength());
            info.setCurBytes(0);
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(new File(dir, name))) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    info.setCurBytes(info.getCurBytes() + n);
                    l.onProgress(info);
                }
            }
        }
    }
}
