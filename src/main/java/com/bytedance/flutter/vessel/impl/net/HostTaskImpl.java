/*
 * Runs host file transfers. Downloads go through the socialbase Downloader into the
 * vessel_download folder of the app cache. Uploads are multipart POSTs sent with one OkHttp client
 * shared by all instances. Each upload gets an id from an incrementing counter, and its Call stays
 * in a concurrent map until the request fails, answers or is cancelled; cancelUpload looks the
 * Call up by that id, while cancelDownload passes its id to the Downloader.
 */
package com.bytedance.flutter.vessel.impl.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.flutter.vessel.host.api.network.IHostTaskService;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.google.gson.JsonObject;
import com.ss.android.socialbase.downloader.downloader.Downloader;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Downloads ("url", optional "fileName") into the cache folder "vessel_download" through the
 * downloader, and uploads a file ("url", "filePath", optional "name" and "mimeType") as a multipart
 * POST; each gets an id, and the download or upload can be cancelled by it.
 */
public class HostTaskImpl implements IHostTaskService {
    private static final OkHttpClient sClient = new OkHttpClient();

    private final Context mContext;
    /**
     * Starts at 0 and is incremented before use, so the first upload id is 1.
     */
    private final AtomicLong mUploadIds = new AtomicLong();
    private final Map<Long, Call> mUploads = new ConcurrentHashMap<>();

    public HostTaskImpl(Context context) {
        // The application context is held, so a passed Activity is not kept by this object.
        mContext = context.getApplicationContext();
    }

    public int doDownloadFile(View view, JsonObject params) {
        String url = params.get("url").getAsString();
        String name = GsonUtils.getString(params, "fileName", null);
        if (TextUtils.isEmpty(name)) {
            // Without a fileName the name is the URL's last path segment: a URL ending in /a/b.zip
            // saves as b.zip. This is null for a URL with no path.
            name = Uri.parse(url).getLastPathSegment();
        }
        // The returned value is the Downloader's task id, the one cancelDownload accepts.
        return Downloader.with(mContext).url(url).name(name)
                .savePath(new File(mContext.getCacheDir(), "vessel_download").getAbsolutePath())
                .download();
    }

    public long doUploadFile(View view, JsonObject params) {
        File file = new File(params.get("filePath").getAsString());
        String mimeType = GsonUtils.getString(params, "mimeType", "application/octet-stream");
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(GsonUtils.getString(params, "name", "file"), file.getName(),
                        RequestBody.create(file, MediaType.parse(mimeType)))
                .build();
        final long id = mUploadIds.incrementAndGet();
        Call call = sClient.newCall(new Request.Builder().url(params.get("url").getAsString()).post(body).build());
        // Stored before enqueue, so a cancelUpload made as soon as the id is returned can still
        // find the call.
        mUploads.put(id, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mUploads.remove(id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is closed without being read; the response content is not passed on.
                response.close();
                mUploads.remove(id);
            }
        });
        return id;
    }

    @Override
    public void cancelDownload(int id) {
        Downloader.getInstance(mContext).cancel(id);
    }

    @Override
    public void cancelUpload(int id) {
        // The int id is widened to long to match the map's keys. An id that has already finished
        // or been cancelled finds nothing and is ignored.
        Call call = mUploads.remove((long) id);
        if (call != null) {
            call.cancel();
        }
    }
}
