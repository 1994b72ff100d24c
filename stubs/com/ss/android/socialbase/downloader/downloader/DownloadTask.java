// Stand-in for the socialbase downloader SDK's download task: fetches the URL (then the backup URLs) with OkHttp into savePath/name; a canceled one stops and tells its listeners.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.c_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask {
    /** Error codes passed to onFailed. */
    public static final int ERROR_DISABLED = 1000;
    public static final int ERROR_NO_WIFI = 1001;
    public static final int ERROR_IO = 1002;
    public static final int ERROR_CANCELED = 1003;

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final AtomicInteger IDS = new AtomicInteger();
    /** The downloads that have not ended yet, by id. */
    private static final Map<Integer, DownloadTask> RUNNING = new ConcurrentHashMap<>();

    private final Context context;
    private String url;
    private String name;
    private String savePath;
    private String mimeType;
    private String monitorScene;
    private boolean onlyWifi;
    private int retryCount;
    private List<String> backUpUrls;
    private List<c_2> extraHeaders;
    private AbsDownloadListener mainThreadListener;
    private AbsDownloadListener subThreadListener;
    private boolean canceled;
    private Call call;

    DownloadTask(Context context) {
        this.context = context;
    }

    public DownloadTask url(String url) {
        this.url = url;
        return this;
    }

    public DownloadTask name(String name) {
        this.name = name;
        return this;
    }

    public DownloadTask savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadTask mimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public DownloadTask monitorScene(String monitorScene) {
        this.monitorScene = monitorScene;
        return this;
    }

    public DownloadTask onlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
        return this;
    }

    public DownloadTask retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public DownloadTask backUpUrls(List<String> backUpUrls) {
        this.backUpUrls = backUpUrls;
        return this;
    }

    public DownloadTask extraHeaders(List<c_2> extraHeaders) {
        this.extraHeaders = extraHeaders;
        return this;
    }

    public DownloadTask mainThreadListener(AbsDownloadListener listener) {
        this.mainThreadListener = listener;
        return this;
    }

    public DownloadTask subThreadListener(AbsDownloadListener listener) {
        this.subThreadListener = listener;
        return this;
    }

    /** Starts the download on the engine's workers and returns its id. */
    public int download() {
        String fileName = name;
        if (fileName == null || fileName.isEmpty()) {
            String path = url == null ? "" : url.replaceAll("[?#].*$", "");
            fileName = path.substring(path.lastIndexOf('/') + 1);
        }
        final DownloadInfo info = new DownloadInfo(IDS.incrementAndGet(), url, fileName, savePath, mimeType);
        if (!DownloadManager.isEnabled()) {
            fail(info, new BaseException(ERROR_DISABLED, "downloader is not enabled"));
            return info.getId();
        }
        RUNNING.put(info.getId(), this);
        DownloadManager.execute(new Runnable() {
            @Override
            public void run() {
                runDownload(info);
            }
        });
        return info.getId();
    }

    static DownloadTask running(int id) {
        return RUNNING.get(id);
    }

    /** Stops the download: its transfer is cut off, and its listeners hear that it failed as canceled. */
    synchronized void cancel() {
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }

    private synchronized boolean isCanceled() {
        return canceled;
    }

    private void runDownload(DownloadInfo info) {
        if (onlyWifi && !onWifi()) {
            fail(info, new BaseException(ERROR_NO_WIFI, "download allowed on wifi only"));
            return;
        }
        notify(info, 0, null);
        List<String> urls = new ArrayList<>();
        urls.add(url);
        if (backUpUrls != null) {
            urls.addAll(backUpUrls);
        }
        BaseException last = null;
        for (String candidate : urls) {
            for (int attempt = 0; attempt <= retryCount; attempt++) {
                try {
                    fetch(candidate, info);
                    notify(info, 2, null);
                    return;
                } catch (Exception e) {
                    last = new BaseException(ERROR_IO, String.valueOf(e.getMessage()));
                }
                if (isCanceled()) {
                    new File(info.getSavePath(), info.getName() + ".part").delete();
                    fail(info, new BaseException(ERROR_CANCELED, "download canceled"));
                    return;
                }
            }
        }
        fail(info, last);
    }

    private void fetch(String from, DownloadInfo info) throws Exception {
        Request.Builder request = new Request.Builder().url(from);
        if (extraHeaders != null) {
            for (c_2 header : extraHeaders) {
                request.addHeader(header.name, header.value);
            }
        }
        Call transfer = CLIENT.newCall(request.build());
        synchronized (this) {
            call = transfer;
            if (canceled) {
                transfer.cancel();
            }
        }
        try (Response response = transfer.execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            File dir = new File(info.getSavePath());
            if (!dir.exists() && !dir.mkdirs()) {
                throw new java.io.IOException("cannot create " + dir);
            }
            long total = response.body().contentLength();
            File part = new File(dir, info.getName() + ".part");
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    info.setProgress(done, total);
                    notify(info, 1, null);
                }
                info.setProgress(done, total < 0 ? done : total);
            }
            File target = new File(info.getTargetFilePath());
            if (target.exists() && !target.delete() || !part.renameTo(target)) {
                throw new java.io.IOException("cannot move download to " + target);
            }
        }
    }

    private boolean onWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        return active != null && active.isConnected() && active.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void fail(DownloadInfo info, BaseException e) {
        notify(info, 3, e);
    }

    /** kind: 0 start, 1 progress, 2 success, 3 failure. */
    private void notify(final DownloadInfo info, final int kind, final BaseException e) {
        if (kind >= 2) {
            RUNNING.remove(info.getId());
        }
        if (subThreadListener != null) {
            dispatch(subThreadListener, info, kind, e);
        }
        if (mainThreadListener != null) {
            final AbsDownloadListener listener = mainThreadListener;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dispatch(listener, info, kind, e);
                }
            });
        }
    }

    private static void dispatch(AbsDownloadListener listener, DownloadInfo info, int kind, BaseException e) {
        switch (kind) {
            case 0:
                listener.onStart(info);
                break;
            case 1:
                listener.onProgress(info);
                break;
            case 2:
                listener.onSuccessed(info);
                break;
            default:
                listener.onFailed(info, e);
                break;
        }
    }
}
