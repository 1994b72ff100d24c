/*
 * A mutable holder with one fixed source Uri and a getter and setter for every other field;
 * nothing is checked, derived or kept in step between fields. ResourceRequest extends it with a
 * url, extras and a start time. Until set, string fields, the stream and performance info read as
 * null, numbers as 0 and the cache flag as false, while the pipeline reads as an empty array.
 */
package com.bytedance.lynx.hybrid.resource.model;

import android.net.Uri;
import java.io.InputStream;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A loaded resource: where it came from (offline package, built-in, CDN, local file), its file or stream, and
 * the loaders that handled it.
 */
public class ResourceInfo {
    /**
     * The only final field, fixed by the constructor; every other field changes only through its
     * setter.
     */
    private final Uri srcUri;
    private String filePath;
    private String type;
    private ResourceFrom from;
    /**
     * Both version and size stay 0 until their setters run, so 0 cannot be told apart from a real
     * zero.
     */
    private long version;
    private long size;
    private String channel;
    private String bundle;
    private String accessKey;
    private String cacheType;
    private String loaderName;
    private String fetcherName;
    private String errorInfo;
    private String cacheKey;
    /**
     * False until setCache is called.
     */
    private boolean cache;
    /**
     * Only held here: nothing in this class reads, resets or closes the stream.
     */
    private InputStream inputStream;
    /**
     * Starts as an empty JSONArray, so getPipeline gives a non-null array until setPipeline
     * replaces it, possibly with null.
     */
    private JSONArray pipeline = new JSONArray();
    /**
     * Null until set; unlike pipeline it has no starting object.
     */
    private JSONObject performanceInfo;

    public ResourceInfo(Uri srcUri) {
        this.srcUri = srcUri;
    }

    public Uri getSrcUri() { return srcUri; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public ResourceFrom getFrom() { return from; }
    public void setFrom(ResourceFrom from) { this.from = from; }
    public long getVersion() { return version; }
    public void setVersion(long version) { this.version = version; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getBundle() { return bundle; }
    public void setBundle(String bundle) { this.bundle = bundle; }
    public String getAccessKey() { return accessKey; }
    public void setAccessKey(String accessKey) { this.accessKey = accessKey; }
    public String getCacheType() { return cacheType; }
    public void setCacheType(String cacheType) { this.cacheType = cacheType; }
    public String getLoaderName() { return loaderName; }
    public void setLoaderName(String loaderName) { this.loaderName = loaderName; }
    public String getFetcherName() { return fetcherName; }
    public void setFetcherName(String fetcherName) { this.fetcherName = fetcherName; }
    public String getErrorInfo() { return errorInfo; }
    public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }
    public String getCacheKey() { return cacheKey; }
    public void setCacheKey(String cacheKey) { this.cacheKey = cacheKey; }
    public boolean isCache() { return cache; }
    public void setCache(boolean cache) { this.cache = cache; }
    public InputStream getInputStream() { return inputStream; }
    public void setInputStream(InputStream inputStream) { this.inputStream = inputStream; }
    /**
     * Returns the held array itself, so entries appended by a caller are kept in this object.
     */
    public JSONArray getPipeline() { return pipeline; }
    public void setPipeline(JSONArray pipeline) { this.pipeline = pipeline; }
    public JSONObject getPerformanceInfo() { return performanceInfo; }
    public void setPerformanceInfo(JSONObject performanceInfo) { this.performanceInfo = performanceInfo; }
}
