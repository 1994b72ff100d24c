/*
 * Base set of upload tuning values: thread bounds, retry limit, priority, chunk size, batch sizes
 * and quality. The fields are private, have fixed initial values and only getters, so every
 * subclass reads exactly these defaults.
 */
package com.bytedance.im.sugar.media;

public abstract class MediaConfig {
    private int minThreads = 1; // 下限线程数
    private int maxThreads = 2; // 上限线程数
    private int maxRetries = -1; // 最多重试次数
    private int priority = 1; // 线程优先级

    private int thumbWidth = 40; // 封面宽度

    private int chunkSize = 40; // 分片大小
    private int batchCount = 10;

    private int quality = 70;

    private int startIndex = 0;

    private boolean enabled = false;
    private int batchSize = 1;
    private int defaultIndex = -1;
    private String fileSuffix = "";


    /**
     * Returns false, since enabled is private, starts false and nothing here assigns it.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public int getMinThreads() {
        return minThreads;
    }

    public int getMaxThreads() {
        return maxThreads;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getPriority() {
        return priority;
    }


    public int getQuality() {
        return quality;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getChunkSize() {
        return chunkSize;
    }


    public int getBatchSize() {
        return batchSize;
    }

    public int getDefaultIndex() {
        return defaultIndex;
    }

    public int getBatchCount() {
        return batchCount;
    }
}
