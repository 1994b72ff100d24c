/*
 * Connects callback-style image calls that take JSON parameters to the Fresco image pipeline.
 * Network urls are prefetched into the disk cache. Each is answered with its cached file path,
 * either at once or later from a pending list that the disk-write listener drains on the main
 * looper. Decoded loads return a Bitmap or an animated-image codec, and static bitmaps stay pinned
 * per request key until they are released. Request ids map to live data sources in a static map so
 * a fetch can be cancelled, and drawable bytes and density scale are read from app resources.
 */
package com.bytedance.flutter.vessel.impl.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.core.ImagePipelineConfigInterface;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.PriorityThreadFactory;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ss.android.imagecache.ContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Instance state (context, pending list, load contexts, decode executor) is per object. The
 * request-id map and the main-thread executor are static and shared by every instance.
 */
public class DefaultImage {

  /**
   * Passed to every PatchProxy.proxy call in this class. When the returned result reports
   * isSupported, the method returns that result, or just returns, and skips its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Package searched by getIdFromDrawableName when the app's own resources have no drawable of
   * that name. It is public and static, so it must be assigned before drawable lookups that need
   * the fallback.
   */
  public static String sPluginPackageName;
  /**
   * Chunk size of the read buffer in readStream. Larger streams take several reads.
   */
  private static final int BYTE_COUNT = 1024;
  private static final String HTTP = "http";
  private static final String HTTPS = "https";
  private static final String FILE = "file";
  /**
   * fetchImage takes the scheme as everything before the first occurrence of this separator.
   */
  private static final String SCHEMA = "://";
  private static final String TAG = "ImagePlugin";
  private Context mContext;
  /**
   * Posts onto the main looper. getFrame results and disk-write listener work are delivered
   * through it, so mPendingResults is only touched on that thread.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper());
  /**
   * Maps a loadByNative request key to a reference-counted LoadContext that keeps a bitmap
   * reference open. Every access is inside synchronized (loadContexts).
   */
  private final Map<String, LoadContext> loadContexts = new HashMap<>();
  /**
   * Created lazily by getFrame through initDecodeExecutor. It stays null until the first frame
   * request.
   */
  private Executor mDecodeExecutor;
  /**
   * Static and concurrent, so every instance shares it and it can be read and written from more
   * than one thread. An entry is added when fetchEncodedImage is given an id, and it is removed on
   * a result, on a failure or by cancelImage.
   */
  private static final Map<Number, DataSource<ImageRequest>> requestSourceMap = new ConcurrentHashMap<>();
  /**
   * Fetches whose prefetch finished before the cached file could be found. Entries are added in
   * subscriber callbacks, which run on the main looper through sMainThreadExecutor, and removed by
   * the disk-write listener's posted runnables, so this unsynchronized list is only used on the
   * main thread.
   */
  private LinkedList<PendingResult> mPendingResults = new LinkedList<>();

  /**
   * Keeps the application context so a short-lived Activity is not retained. It also registers the
   * disk-write listener, which is already set because field initializers run before the
   * constructor body.
   */
  public DefaultImage(Context context) {
    this.mContext = context.getApplicationContext();
    ContextHolder.getInstance().addListener(mOnDiskCacheListener);
  }

  /**
   * Resolves a drawable name to a resource id, returning 0 when nothing is found. The app's own
   * package is tried first and sPluginPackageName only when that gives 0.
   */
  private int getIdFromDrawableName(String drawableName) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{drawableName}, this,
        changeQuickRedirect, false, 23181);
    if (proxyResult.isSupported) {
      return (Integer) proxyResult.result;
    }
    // An empty or null name returns 0, which fetchDrawable and getScale treat as invalid because
    // they reject any id of 0 or less.
    if (TextUtils.isEmpty(drawableName)) {
      Log.d(TAG, "drawableName: " + drawableName + " is empty!");
      return 0;
    }
    // getIdentifier returns 0 when no resource of that name and type exists, which is what
    // triggers the plugin lookup below.
    int id = mContext.getResources().getIdentifier(drawableName, "drawable",
        mContext.getPackageName());
    if (id == 0) {
      // 对于原生工程内的drawableName取出来的id为0时,去插件module中尝试一下看看,插件中的图片资源最好不要重名
      Log.d(TAG, "Native drawableName: " + drawableName + " may confuse.");
      id = ImageHelper.getDrawableId(sPluginPackageName, drawableName);
    }
    Log.d(TAG, "drawableName: " + drawableName + "'s id: " + id);
    return id;
  }

  /**
   * 请求图片的原始 byte 数据并写入磁盘缓存
   *
   * @param url 图片地址
   * @param requestId 图片请求的 ID
   */
  private static void fetchEncodedImage(String url, Number requestId, Map requestHeaders,
      DataSubscriber<ImageRequest> imageSubscriber) {
    // Starts a disk-cache prefetch for url and wraps it so subscribers receive the ImageRequest
    // itself as the result, which lets them compute the cache key. When requestId is non-null the
    // wrapper is registered in requestSourceMap for cancellation. The subscriber is called on the
    // main looper.
    if (PatchProxy.proxy(
        new Object[]{url, requestId, requestHeaders, imageSubscriber}, null, changeQuickRedirect,
        true, 23171).isSupported) {
      return;
    }
    // requestHeaders must not be null; an empty map builds the request without setting any HTTP
    // headers.
    // Fresco 2.5.0 requests carry no headers of their own, so requestHeaders are not sent.
    final ImageRequest imageRequest = ImageRequestBuilder
            .newBuilderWithSource(Uri.parse(url)).build();
    // prefetchToDiskCache yields a DataSource with a Void result. CustomResultDataSource presents
    // it as a DataSource of the ImageRequest, and subscriber callbacks receive this wrapper rather
    // than the inner source.
    DataSource<ImageRequest> dataSource = new CustomResultDataSource<ImageRequest, Void>(
        Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null, Priority.HIGH),
        imageRequest) {
      public static ChangeQuickRedirect changeQuickRedirect;

      // hasResult comes from isInDiskCacheSync(imageRequest), not from the wrapped source; the other state
      // calls still delegate.
      @Override
      public boolean hasResult() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
            false, 23138);
        if (proxyResult.isSupported) {
          return (Boolean) proxyResult.result;
        }
        return Fresco.getImagePipeline().isInDiskCacheSync(imageRequest);
      }
    };
    // sMainThreadExecutor makes every subscriber callback run on the main looper, which the
    // handling of mPendingResults in the callers relies on.
    dataSource.subscribe(imageSubscriber, sMainThreadExecutor);
    if (requestId != null) {
      requestSourceMap.put(requestId, dataSource);
    }
  }

  /**
   * @param url 所有支持的图片类型
   */
  private static ImageRequest[] createImageRequests(String url) {
    // Always returns a one-element array. For a null or empty url that element is null rather than
    // a request.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect,
        true, 23165);
    if (proxyResult.isSupported) {
      return (ImageRequest[]) proxyResult.result;
    }
    // A non-empty url is parsed as given with no scheme check, so a malformed url only surfaces
    // later in the pipeline.
    final ImageRequest imageRequest =
        !TextUtils.isEmpty(url) ? ImageRequestBuilder
            .newBuilderWithSource(Uri.parse(url)).build() : null;
    return new ImageRequest[]{imageRequest};
  }

  /**
   * 根据请求的缓存 key 查找磁盘缓存中的图片文件，找不到时返回 null
   */
  private static File getCachedImageOnDisk(ImageRequest imageRequest) {
    // Converts the request into its encoded cache key and delegates to the CacheKey overload. A
    // null request returns null without touching the pipeline.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imageRequest}, null,
        changeQuickRedirect, true, 23177);
    if (proxyResult.isSupported) {
      return (File) proxyResult.result;
    }
    if (imageRequest != null) {
      return getCachedImageOnDisk(
          Fresco.getImagePipeline().getCacheKeyFactory().getEncodedCacheKey(imageRequest, null));
    }
    return null;
  }

  /**
   * Returns the on-disk file that holds cacheKey, or null when the key is null, is in neither disk
   * cache, or is stored in a resource that is not file-backed.
   */
  private static File getCachedImageOnDisk(CacheKey cacheKey) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cacheKey}, null,
        changeQuickRedirect, true, 23167);
    if (proxyResult.isSupported) {
      return (File) proxyResult.result;
    }
    // The main cache is checked first and the small-image cache only when the main one lacks the
    // key; a file is returned only when the resource is a FileBinaryResource.
    if (cacheKey != null) {
      // Read from ImagePipelineFactory.getInstance() each time, so the pipeline must already be
      // initialized when this runs.
      ImagePipelineFactory pipelineHolder = ImagePipelineFactory.getInstance();
      FileCache mainFileCache = pipelineHolder.getMainFileCache();
      FileCache smallImageFileCache = pipelineHolder.getSmallImageFileCache();
      BinaryResource resource = null;
      if (mainFileCache != null && mainFileCache.hasKey(cacheKey)) {
        resource = mainFileCache.getResource(cacheKey);
      } else if (smallImageFileCache != null && smallImageFileCache.hasKey(cacheKey)) {
        resource = smallImageFileCache.getResource(cacheKey);
      }
      if (resource instanceof FileBinaryResource) {
        return ((FileBinaryResource) resource).getFile();
      }
    }
    return null;
  }

  /**
   * Copies the entire stream into memory in BYTE_COUNT chunks and closes both streams. For
   * example, a 2500-byte stream takes reads of 1024, 1024 and 452 bytes before read returns -1.
   */
  private static byte[] readStream(InputStream inStream) throws Exception {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inStream}, null,
        changeQuickRedirect, true, 23168);
    if (proxyResult.isSupported) {
      return (byte[]) proxyResult.result;
    }
    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
    byte[] buffer = new byte[BYTE_COUNT];
    int len = 0;
    // Only the len bytes actually read are written. The last chunk is usually shorter than the
    // buffer, so writing the whole buffer would append stale bytes.
    while ((len = inStream.read(buffer)) != -1) {
      outStream.write(buffer, 0, len);
    }
    outStream.close();
    inStream.close();
    return outStream.toByteArray();
  }

  /**
   * Closes the data source registered under params.request_id, which stops the prefetch and drops
   * the id from the map. The callback always receives an empty map, whether or not a source was
   * found.
   */
  public void cancelImage(JsonObject params,
      final Calls.RCallBack<Map> resultCallBack) {
    if (PatchProxy.proxy(new Object[]{params, resultCallBack}, this, changeQuickRedirect, false,
        23180).isSupported) {
      return;
    }
    JsonElement req_id = params.get("request_id");
    // A JSON number such as 7 becomes a Gson Number. The map is keyed by that Number, so
    // cancellation only matches if the same kind of value was used to register it.
    Number request_id = req_id != null ? req_id.getAsNumber() : null;
    DataSource<ImageRequest> source = requestSourceMap.get(request_id);
    if (source != null) {
      source.close();
      if (request_id != null) {
        requestSourceMap.remove(request_id);
      }
    }
    resultCallBack.onResult(new HashMap());
  }

  /**
   * return extraInfo.size, value-> Number
   */
  public void getDiskCacheSize(JsonObject params,
      final Calls.RCallBack<Map> resultCallBack) {
    // Reports the main disk cache size in bytes as extraInfo.size, for example {extraInfo: {size:
    // 52428800}}. Only the main file cache is counted and the small-image cache is left out.
    if (PatchProxy.proxy(new Object[]{params, resultCallBack}, this, changeQuickRedirect, false,
        23179).isSupported) {
      return;
    }
    Map<String, Object> result = new HashMap<>();
    FileCache fileCache = ImagePipelineFactory.getInstance().getMainFileCache();
    long size = fileCache.getSize();
    Map extraInfo = new HashMap();
    // A negative size from the cache is reported as 0, so callers never see a value below zero.
    extraInfo.put("size", size < 0 ? 0 : size);
    result.put("extraInfo", extraInfo);
    resultCallBack.onResult(result);
  }

  public void clearDiskCache(JsonObject params,
      final Calls.RCallBack<Map> resultCallBack) {
    // Clears the disk caches and then the memory caches of the pipeline, and replies with an empty
    // map. Images held through open CloseableReferences, such as those pinned in loadContexts, are
    // not affected by the memory-cache clear.
    if (PatchProxy.proxy(new Object[]{params, resultCallBack}, this, changeQuickRedirect, false,
        23176).isSupported) {
      return;
    }
    HashMap result = new HashMap<>();
    ImagePipelineFactory.getInstance().getImagePipeline().clearDiskCaches();
    ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
    resultCallBack.onResult(result);
  }

  public void fetchImage(JsonObject params, final Calls.RCallBack<Map> resultCallBack) {
    if (PatchProxy.proxy(new Object[]{params, resultCallBack}, this, changeQuickRedirect, false,
        23163).isSupported) {
      return;
    }
    // params.url is required here: if the key is absent, getAsString is called on null.
    JsonElement imgPathObj = params.get("url");
    final String url = imgPathObj.getAsString();
    if (TextUtils.isEmpty(url)) {
      resultCallBack.onError(new IllegalArgumentException("image url is empty!"));
      return;
    }
    int schemaIndex = url.indexOf(SCHEMA);
    String schema = schemaIndex < 0 ? "" : url.substring(0, schemaIndex);
    switch (schema) {
      case HTTPS:
      case HTTP:
        // resolve network
        fetchNetwork(url, params, resultCallBack);
        break;
      // Other schemes, including "file", and urls without a scheme are reported as errors.
      default:
        resultCallBack.onError(
            new IllegalArgumentException("unsupported image url scheme: " + schema));
        break;
    }
  }

  /**
   * Reads the optional request_id and request_headers from params, then prefetches url to disk.
   * The callback gets filePath with sourceFrom "disk" when the file is found once the prefetch
   * finishes. Otherwise the request is queued as a PendingResult and answered later by the
   * disk-write listener with sourceFrom "network", or with an error.
   */
  private void fetchNetwork(final String url, JsonObject params,
      final Calls.RCallBack<Map> resultCallBack) {
    if (PatchProxy
        .proxy(new Object[]{url, params, resultCallBack}, this, changeQuickRedirect, false,
            23166).isSupported) {
      return;
    }
    final Map<String, Object> result = new HashMap<>();

    JsonElement req_id = params.get("request_id");
    final Number request_id = req_id != null ? req_id.getAsNumber() : null;
    JsonElement req_headers = params.get("request_headers");
    JsonObject requestHeadersData = null;
    if (req_headers != null && req_headers.isJsonObject()) {
      requestHeadersData = req_headers.getAsJsonObject();
    }
    Map<String, String> requestHeaders = new HashMap<>();
    if (requestHeadersData != null) {
      for (Map.Entry<String, JsonElement> entry : requestHeadersData.entrySet()) {
        // Each header value is read with getAsString, so it must be a JSON primitive. An object or
        // array value makes Gson throw here, before any fetch starts.
        requestHeaders.put(entry.getKey(), entry.getValue().getAsString());
      }
    }
    fetchEncodedImage(url, request_id, requestHeaders,
        new BaseDataSubscriber<ImageRequest>() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onNewResultImpl(
          DataSource<ImageRequest> dataSource) {
        if (PatchProxy
            .proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 23140).isSupported) {
          return;
        }
        // The id is dropped before the result is examined, so a later cancelImage with this id
        // finds nothing and does nothing.
        if (request_id != null) {
          requestSourceMap.remove(request_id);
        }
        // For this wrapper, getResult always returns the ImageRequest it was built with, so the
        // null check cannot fail here. The outcome depends on isFinished.
        if (dataSource.isFinished() && dataSource.getResult() != null) {
          ImageRequest imageRequest = dataSource.getResult();
          File cacheFile = getCachedImageOnDisk(imageRequest);
          if (cacheFile != null) {
            result.put("filePath", cacheFile.getAbsolutePath());
            result.put("sourceFrom", "disk");
            resultCallBack.onResult(result);
          } else {
            // The prefetch reported completion but no file was found for the encoded key. The
            // callback is parked under that key until the listener reports a write success or
            // failure for an equal key.
            mPendingResults.add(
                new PendingResult(Fresco.getImagePipeline().getCacheKeyFactory().getEncodedCacheKey(imageRequest,
                    null), resultCallBack));
          }
        } else {
          resultCallBack.onError(new IllegalStateException("image fetch error"));
        }
      }

      @Override
      public void onFailureImpl(
          DataSource<ImageRequest> dataSource) {
        if (PatchProxy
            .proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 23139).isSupported) {
          return;
        }
        if (request_id != null) {
          requestSourceMap.remove(request_id);
        }
        resultCallBack.onError(dataSource.getFailureCause());
      }
    });
  }

  /**
   * Builds a decode request and subscribes on the main looper. If only one dimension is positive,
   * the other is set to 1 in ResizeOptions. For example, width 200 and height 0 give
   * ResizeOptions(200, 1), and 0 by 300 gives (1, 300). If both are zero or less, no resize
   * options are set.
   */
  private static void fetchDecodeImage(String url, int requestWidth, int requestHeight,
      DataSubscriber<CloseableReference<CloseableImage>> imageSubscriber) {
    if (PatchProxy
        .proxy(new Object[]{url, new Integer(requestWidth), new Integer(requestHeight),
            imageSubscriber}, null, changeQuickRedirect, true, 23169).isSupported) {
      return;
    }
    ImageRequestBuilder builder = ImageRequestBuilder
        .newBuilderWithSource(Uri.parse(url));
    if (requestWidth > 0 && requestHeight <= 0) {
      // 以此 width 作为解码大小
      builder.setResizeOptions(new ResizeOptions(requestWidth, 1));
    } else if (requestHeight > 0 && requestWidth <= 0) {
      // 以此 height 作为解码大小
      builder.setResizeOptions(new ResizeOptions(1, requestHeight));
    } else if (requestWidth > 0 && requestHeight > 0) {
      // 以此 width 和  height 作为解码大小
      builder.setResizeOptions(new ResizeOptions(requestWidth, requestHeight));
    }
    final ImageRequest imageRequest = builder.build();
    DataSource<CloseableReference<CloseableImage>> dataSource = ImagePipelineFactory.getInstance()
        .getImagePipeline().fetchDecodedImage(imageRequest, null);
    dataSource.subscribe(imageSubscriber, sMainThreadExecutor);
  }

  /**
   * Same disk-prefetch flow as fetchNetwork but without a scheme check. Headers are passed on as
   * JsonElement values rather than strings, and a direct disk hit returns filePath without
   * sourceFrom. Pending entries from this path still get sourceFrom "network" from the listener,
   * because the listener builds that map.
   */
  public void loadEncodeByNative(JsonObject params,
      final Calls.RCallBack<Map> resultCallBack) {
    if (PatchProxy
        .proxy(new Object[]{params, resultCallBack}, this, changeQuickRedirect, false, 23175)
        .isSupported) {
      return;
    }
    final Map<String, Object> result = new HashMap<>();
    // params.url must be present, because getAsString is called on it directly.
    final String imgUrl = params.get("url").getAsString();
    JsonElement reqId = params.get("request_id");
    JsonElement requestHeadersElement = params.get("request_headers");
    Number requestId = null;
    JsonObject requestHeaders = null;
    if (requestHeadersElement != null && requestHeadersElement.isJsonObject()) {
      requestHeaders = requestHeadersElement.getAsJsonObject();
    }
    Map<String, Object> requestHeadersTemp = new HashMap<>();
    if (requestHeaders != null) {
      for (Map.Entry<String, JsonElement> entry : requestHeaders.entrySet()) {
        requestHeadersTemp.put(entry.getKey(), entry.getValue());
      }
    }
    if (reqId != null) {
      requestId = reqId.getAsNumber();
    }
    final Number request_id = requestId;
    fetchEncodedImage(imgUrl, requestId, requestHeadersTemp,
        new BaseDataSubscriber<ImageRequest>() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onNewResultImpl(
          DataSource<ImageRequest> dataSource) {
        if (PatchProxy
            .proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 23142).isSupported) {
          return;
        }
        if (request_id != null) {
          requestSourceMap.remove(request_id);
        }
        if (dataSource.isFinished() && dataSource.getResult() != null) {
          ImageRequest imageRequest = dataSource.getResult();
          File cacheFile = getCachedImageOnDisk(imageRequest);
          if (cacheFile != null) {
            result.put("filePath", cacheFile.getAbsolutePath());
            resultCallBack.onResult(result);
          } else {
            mPendingResults.add(
                new PendingResult(Fresco.getImagePipeline().getCacheKeyFactory().getEncodedCacheKey(imageRequest,
                    null), resultCallBack));
          }
        } else {
          resultCallBack.onError(new IllegalStateException("image fetch error"));
        }
      }

      @Override
      public void onFailureImpl(
          DataSource<ImageRequest> dataSource) {
        if (PatchProxy
            .proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 23141).isSupported) {
          return;
        }
        if (request_id != null) {
          requestSourceMap.remove(request_id);
        }
        // A failure with no recorded cause is still reported to the caller, as an
        // IllegalStateException, so onError never receives null from this path.
        resultCallBack.onError(
            dataSource.getFailureCause() != null ? dataSource.getFailureCause()
                : new IllegalStateException("unknown error"));
      }
    });
  }

  /**
   * Decodes url at the requested size and replies with a codec object plus metadata. Animated
   * images reply with an AnimatedImageCodec, or with its first frame when there is only one frame.
   * Static images reply with the Bitmap and register requestKey in loadContexts, so the bitmap
   * stays referenced until releaseNativeCache balances each load. The scale argument is not read
   * in this method.
   */
  public void loadByNative(final String url, final int width, final int height, float scale,
      final Calls.RCallBack<Map> resultCallBack, final String requestKey) {
    if (PatchProxy
        .proxy(new Object[]{url, new Integer(width), new Integer(height), new Float(scale),
            resultCallBack, requestKey}, this, changeQuickRedirect, false, 23170).isSupported) {
      return;
    }
    final Map<String, Object> result = new HashMap<>();
    fetchDecodeImage(url, width, height,
        new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onNewResultImpl(
          DataSource<CloseableReference<CloseableImage>> dataSource) {
        if (PatchProxy
            .proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 23144).isSupported) {
          return;
        }
        // Intermediate calls without a result are ignored, and the method waits for a callback
        // that carries an image.
        if (!dataSource.hasResult()) {
          return;
        }
        final CloseableReference<CloseableImage> imageReference = dataSource.getResult();
        if (imageReference.get() instanceof CloseableAnimatedImage) {
          final CloseableAnimatedImage animatedImageHolder =
              (CloseableAnimatedImage) imageReference.get();
          final AnimatedImage animatedImage = animatedImageHolder.getImage();
          AnimatedImageCodec codec = new AnimatedImageCodec(animatedImageHolder, width, height);
          // If the codec fails to initialise, the image reference is closed and the caller gets an
          // error instead of a half-built result.
          if (!codec.intCodec(mContext)) {
            CloseableReference.closeSafely(imageReference);
            resultCallBack.onError(new IllegalAccessException("unknown"));
            return;
          }
          int count = animatedImage.getFrameCount();
          Object target;
          if (count == 1) {
            target = codec.getFrame(0);
          } else {
            target = codec;
          }
          result.put("codec", target);
          // frameCount is -1 for a single-frame image, which is returned as one Bitmap. It is the
          // real count otherwise. For example, 12 frames give frameCount 12 with the codec itself
          // as target.
          result.put("frameCount", count > 1 ? count : -1);
          result.put("repeatCount", animatedImage.getLoopCount());
          result.put("frameDurations", animatedImage.getFrameDurations());
          result.put("width", animatedImage.getWidth());
          result.put("height", animatedImage.getHeight());
          resultCallBack.onResult(result);
        } else if (imageReference.get() instanceof CloseableStaticBitmap) {
          CloseableReference<CloseableImage> holder = imageReference;
          CloseableReference<Bitmap> bitmapReference = null;
          if (holder != null && holder.get() instanceof CloseableStaticBitmap) {
            CloseableStaticBitmap staticImage =
                (CloseableStaticBitmap) holder.get();
            // The clone shares the decoded bitmap and holds its own reference count, so it stays
            // valid after holder is closed in the finally block.
            bitmapReference = staticImage.cloneUnderlyingBitmapReference();
          }
          try {
            synchronized (loadContexts) {
              // The first load for a key stores a further clone with a count of 1, and later loads
              // only raise the count. For example, two loads of key "k" leave a count of 2, and
              // the single stored clone keeps the bitmap open.
              if (!loadContexts.containsKey(requestKey)) {
                loadContexts
                    .put(requestKey, new LoadContext(url, bitmapReference.clone()));
              } else {
                loadContexts.get(requestKey).increaseRef();
              }
            }
            Bitmap bitmap = bitmapReference.get();
            result.put("codec", bitmap);
            result.put("frameCount", -1);
            result.put("repeatCount", -1);
            result.put("width", bitmap.getWidth());
            result.put("height", bitmap.getHeight());
            result.put("frameDurations", null);
            resultCallBack.onResult(result);
          } finally {
            CloseableReference.closeSafely(bitmapReference);
            CloseableReference.closeSafely(holder);
          }
        } else {
          CloseableReference.closeSafely(imageReference);
        }
      }

      @Override
      public void onFailureImpl(
          DataSource<CloseableReference<CloseableImage>> dataSource) {
        if (PatchProxy
            .proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 23143).isSupported) {
          return;
        }
        resultCallBack.onError(
            dataSource.getFailureCause() != null ? dataSource.getFailureCause()
                : new IllegalAccessException("unknown error"));
      }
    });
  }

  /**
   * Balances one loadByNative call for requestKey. An empty key or an unknown key does nothing,
   * and only the release that brings the count to zero frees anything.
   */
  public void releaseNativeCache(String requestKey) {
    if (PatchProxy
        .proxy(new Object[]{requestKey}, this, changeQuickRedirect, false, 23174).isSupported) {
      return;
    }
    if (TextUtils.isEmpty(requestKey)) {
      return;
    }
    synchronized (loadContexts) {
      LoadContext context = loadContexts.get(requestKey);
      if (context == null) {
        return;
      }
      // Cleanup happens only when the last holder releases: the entry is removed, its stored
      // reference closed, and the url is evicted from the memory cache.
      if (context.decreaseRef() <= 0) {
        loadContexts.remove(requestKey);
        if (context.bitmapCloseableReference != null) {
          context.bitmapCloseableReference.close();
        }
        Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(context.url));
      }
    }
  }

  /**
   * Reads the raw bytes of a named drawable into params.data. An unknown name gives an error, and
   * so does any failure while opening or reading the resource.
   */
  public void fetchDrawable(JsonObject params, final Calls.RCallBack<Map> resultCallBack) {
    if (PatchProxy
        .proxy(new Object[]{params, resultCallBack}, this, changeQuickRedirect, false, 23173)
        .isSupported) {
      return;
    }
    JsonElement drawableObj = params.get("drawableName");
    String drawableName = drawableObj.getAsString();
    int id = getIdFromDrawableName(drawableName);
    if (id <= 0) {
      resultCallBack.onError(new IllegalAccessException(
          "drawableName: " + drawableName + "'s id is invalid!"));
      return;
    }
    try {
      Map<String, Object> result = new HashMap<>();
      // openRawResource returns the file bytes of the resource as packaged, not a decoded bitmap.
      InputStream inputStream = mContext.getResources().openRawResource(id);
      result.put("data", readStream(inputStream));
      resultCallBack.onResult(result);
    } catch (Exception e) {
      resultCallBack.onError(e);
    }
  }

  /**
   * Returns the drawable's density divided by 160, the baseline density. With density 0,
   * getValueForDensity resolves the resource for the current device configuration. For example, a
   * drawable resolved from an xhdpi folder has density 320 and gives scale 2.0.
   */
  public void getScale(JsonObject params, final Calls.RCallBack<Map> resultCallBack) {
    if (PatchProxy
        .proxy(new Object[]{params, resultCallBack}, this, changeQuickRedirect, false, 23178)
        .isSupported) {
      return;
    }
    JsonElement drawableObj = params.get("drawableName");
    String drawableName = drawableObj.getAsString();
    if (TextUtils.isEmpty(drawableName)) {
      resultCallBack.onError(new IllegalAccessException("drawable name is null!"));
      return;
    }
    int id = getIdFromDrawableName(drawableName);
    if (id <= 0) {
      Log.d(TAG, "drawableName: " + drawableName + "'s id is invalid!");
      resultCallBack.onError(new IllegalAccessException(
          "drawableName: " + drawableName + "'s id is invalid!"));
      return;
    }
    try {
      TypedValue typedValue = new TypedValue();
      mContext.getResources().getValueForDensity(id, 0, typedValue, true);
      Map<String, Object> result = new HashMap<>();
      result.put("scale", typedValue.density / 160.0);
      resultCallBack.onResult(result);
    } catch (Exception e) {
      resultCallBack.onError(e);
    }
  }

  /**
   * Decodes one frame of an AnimatedImageCodec on the decode executor and delivers {bitmap} on the
   * main looper. When codec is not an AnimatedImageCodec, no callback is made.
   */
  public void getFrame(final Object codec, final int currentFrame,
      final Calls.RCallBack<Map> resultCallBack) {
    if (PatchProxy
        .proxy(new Object[]{codec, new Integer(currentFrame), resultCallBack}, this,
            changeQuickRedirect, false, 23183).isSupported) {
      return;
    }
    // The executor is created on first use, so the first getFrame call also pays the cost of the
    // reflective lookup.
    if (mDecodeExecutor == null) {
      initDecodeExecutor();
    }
    mDecodeExecutor.execute(new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23146).isSupported) {
          return;
        }
        if (codec != null && codec instanceof AnimatedImageCodec) {
          final Bitmap bitmap = ((AnimatedImageCodec) codec).getFrame(currentFrame);
          final Map result = new HashMap<>();
          result.put("bitmap", bitmap);
          mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
              if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23145)
                  .isSupported) {
                return;
              }
              resultCallBack.onResult(result);
            }
          });
        }
      }
    });
  }

  /**
   * Uses Fresco's own decode executor, read from the pipeline factory's private mConfig field
   * through reflection. If the lookup throws or yields null, it falls back to a fixed pool of two
   * threads created by PriorityThreadFactory.
   */
  private void initDecodeExecutor() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23182).isSupported) {
      return;
    }
    try {
      // 通过反射取出 Fresco 配置中的解码线程池
      Field configField = Fresco.getImagePipelineFactory().getClass()
          .getDeclaredField("mConfig");
      configField.setAccessible(true);
      ImagePipelineConfigInterface resourceConfiguration = (ImagePipelineConfigInterface) configField
          .get(Fresco.getImagePipelineFactory());
      mDecodeExecutor = resourceConfiguration.getExecutorSupplier().forDecode();
    } catch (Exception e) {
      Log.d("imgdbg", "exceptin: ", e);
    }
    if (mDecodeExecutor == null) {
      mDecodeExecutor = Executors
          .newFixedThreadPool(2, new PriorityThreadFactory(10, "BDFrescoDecodeExecutor",
              true));
    }
  }

  /**
   * Tracks how many loadByNative calls share a request key, together with the bitmap reference and
   * url that are released when the count reaches zero.
   */
  private static class LoadContext {
    public static ChangeQuickRedirect changeQuickRedirect;

    final String url;
    final AtomicInteger refCount;
    final CloseableReference<Bitmap> bitmapCloseableReference;

    LoadContext(String url, CloseableReference<Bitmap> bitmapCloseableReference) {
      this.url = url;
      this.bitmapCloseableReference = bitmapCloseableReference;
      // Starts at 1 because the context is created by the first load for its key.
      refCount = new AtomicInteger(1);
    }

    public int increaseRef() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
          false, 23160);
      if (proxyResult.isSupported) {
        return (Integer) proxyResult.result;
      }
      return refCount.incrementAndGet();
    }

    public int decreaseRef() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
          false, 23161);
      if (proxyResult.isSupported) {
        return (Integer) proxyResult.result;
      }
      return refCount.decrementAndGet();
    }
  }

  /**
   * Runs tasks by posting them to the main looper. A null runnable is dropped instead of being
   * posted.
   */
  static class MainThreadExecutor implements Executor {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable r) {
      if (PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 23162).isSupported) {
        return;
      }
      if (r != null) {
        handler.post(r);
      }
    }
  }

  /**
   * Declared after other members but initialised when the class initialises, so it is ready before
   * any subscribe call uses it.
   */
  private static final MainThreadExecutor sMainThreadExecutor = new MainThreadExecutor();

  /**
   * Adapts a DataSource<D> into a DataSource<R> that always reports the fixed mResult. All state
   * queries and close go to the wrapped source. subscribe wraps the subscriber so its callbacks
   * receive this adapter, which is how subscribers recover the ImageRequest from a Void prefetch.
   */
  private static class CustomResultDataSource<R, D> implements DataSource<R> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private DataSource<D> mDataSource;
    private R mResult;

    CustomResultDataSource(DataSource<D> dataSource, R result) {
      mDataSource = dataSource;
      mResult = result;
    }

    @Override
    public boolean isClosed() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
          false, 23148);
      if (proxyResult.isSupported) {
        return (Boolean) proxyResult.result;
      }
      return mDataSource.isClosed();
    }

    /**
     * Returns the value supplied at construction, whether or not the wrapped source has finished
     * or failed.
     */
    @Override
    public R getResult() {
      return mResult;
    }

    @Override
    public Map<String, Object> getExtras() {
      return mDataSource.getExtras();
    }

    @Override
    public boolean hasResult() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
          false, 23155);
      if (proxyResult.isSupported) {
        return (Boolean) proxyResult.result;
      }
      return mDataSource.hasResult();
    }

    @Override
    public boolean hasMultipleResults() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
          false, 23151);
      if (proxyResult.isSupported) {
        return (Boolean) proxyResult.result;
      }
      return mDataSource.hasMultipleResults();
    }

    @Override
    public boolean isFinished() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
          false, 23152);
      if (proxyResult.isSupported) {
        return (Boolean) proxyResult.result;
      }
      return mDataSource.isFinished();
    }

    @Override
    public boolean hasFailed() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
          false, 23149);
      if (proxyResult.isSupported) {
        return (Boolean) proxyResult.result;
      }
      return mDataSource.hasFailed();
    }

    @Override
    public Throwable getFailureCause() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
          false, 23147);
      if (proxyResult.isSupported) {
        return (Throwable) proxyResult.result;
      }
      return mDataSource.getFailureCause();
    }

    @Override
    public float getProgress() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
          false, 23153);
      if (proxyResult.isSupported) {
        return (Float) proxyResult.result;
      }
      return mDataSource.getProgress();
    }

    @Override
    public boolean close() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
          false, 23150);
      if (proxyResult.isSupported) {
        return (Boolean) proxyResult.result;
      }
      return mDataSource.close();
    }

    @Override
    public void subscribe(DataSubscriber<R> dataSubscriber, Executor executor) {
      if (PatchProxy
          .proxy(new Object[]{dataSubscriber, executor}, this, changeQuickRedirect, false,
              23154).isSupported) {
        return;
      }
      // The adapter is passed as the result source, so getResult and hasResult in the subscriber
      // are answered by this class and any override of it, such as the disk-cache check in
      // fetchEncodedImage.
      mDataSource.subscribe(new CustomResultDataSubscriber<R, D>(dataSubscriber, this), executor);
    }
  }

  /**
   * Forwards each callback from the wrapped source to the outer subscriber, with the adapting
   * DataSource in place of the inner one.
   */
  private static class CustomResultDataSubscriber<R, D> implements
      DataSubscriber<D> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private DataSubscriber<R> mDataSubscriber;
    private DataSource<R> mResultDataSource;

    CustomResultDataSubscriber(DataSubscriber<R> dataSubscriber,
        DataSource<R> resultDataSource) {
      mDataSubscriber = dataSubscriber;
      mResultDataSource = resultDataSource;
    }

    @Override
    public void onNewResult(DataSource<D> dataSource) {
      if (PatchProxy
          .proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 23157).isSupported) {
        return;
      }
      mDataSubscriber.onNewResult(mResultDataSource);
    }

    @Override
    public void onFailure(DataSource<D> dataSource) {
      if (PatchProxy
          .proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 23159).isSupported) {
        return;
      }
      mDataSubscriber.onFailure(mResultDataSource);
    }

    @Override
    public void onCancellation(DataSource<D> dataSource) {
      if (PatchProxy
          .proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 23158).isSupported) {
        return;
      }
      mDataSubscriber.onCancellation(mResultDataSource);
    }

    @Override
    public void onProgressUpdate(DataSource<D> dataSource) {
      if (PatchProxy
          .proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 23156).isSupported) {
        return;
      }
      mDataSubscriber.onProgressUpdate(mResultDataSource);
    }
  }

  /**
   * 等待磁盘缓存写入完成后再回调的请求
   */
  private static class PendingResult {

    /**
     * Encoded cache key of the request. The listener matches entries against a written key with
     * equals, not identity.
     */
    CacheKey mCacheKey;
    Calls.RCallBack<Map> mCallBack;

    PendingResult(CacheKey cacheKey, Calls.RCallBack<Map> callBack) {
      this.mCacheKey = cacheKey;
      this.mCallBack = callBack;
    }
  }

  /**
   * Reports disk-cache writes by CacheKey. Both handlers post to the main looper before touching
   * mPendingResults, so they never run at the same time as the subscriber callbacks that add
   * entries.
   */
  private ContextHolder.Listener mOnDiskCacheListener = new ContextHolder.Listener() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onWriteSuccess(final CacheKey cacheKey) {
      if (PatchProxy.proxy(new Object[]{cacheKey}, this, changeQuickRedirect, false, 23136)
          .isSupported) {
        return;
      }
      final Map<String, Object> result = new HashMap<>();
      mHandler.post(new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
          if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23134)
              .isSupported) {
            return;
          }
          if (mPendingResults.isEmpty()) {
            return;
          }
          // Matches are gathered in a separate list and removed after the loop. Removing from
          // mPendingResults while iterating over it would throw ConcurrentModificationException.
          List<PendingResult> pendingResults = new LinkedList<>();
          for (PendingResult pendingResult : mPendingResults) {
            // Entries are matched with equals here, and every match is answered and removed; the
            // same result map is passed to all of them.
            if (pendingResult.mCacheKey.equals(cacheKey)) {
              // The file is looked up again here because the write has finished. If it is still
              // not found, the waiting caller gets an error instead of waiting forever.
              File cacheFile = getCachedImageOnDisk(cacheKey);
              if (cacheFile != null) {
                result.put("filePath", cacheFile.getAbsolutePath());
                result.put("sourceFrom", "network");
                pendingResult.mCallBack.onResult(result);
              } else {
                pendingResult.mCallBack
                    .onError(new IllegalStateException("can not get cached image file"));
              }
              pendingResults.add(pendingResult);
            }
          }
          mPendingResults.removeAll(pendingResults);
        }
      });
    }

    @Override
    public void onWriteException(final CacheKey cacheKey) {
      if (PatchProxy.proxy(new Object[]{cacheKey}, this, changeQuickRedirect, false, 23137)
          .isSupported) {
        return;
      }
      // This map is never filled or passed on. On this path every matching entry receives only an
      // error.
      final Map<String, Object> result = new HashMap<>();
      mHandler.post(new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
          if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23135)
              .isSupported) {
            return;
          }
          if (mPendingResults.isEmpty()) {
            return;
          }
          List<PendingResult> pendingResults = new LinkedList<>();
          for (PendingResult pendingResult : mPendingResults) {
            // Every pending entry for the failed key is answered with an error and removed, so
            // later writes of the same key will not call those callbacks again.
            if (pendingResult.mCacheKey.equals(cacheKey)) {
              pendingResult.mCallBack
                  .onError(new IllegalStateException("can not handle image cache"));
              pendingResults.add(pendingResult);
            }
          }
          mPendingResults.removeAll(pendingResults);
        }
      });
    }
  };
}
