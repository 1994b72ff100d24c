package com.bytedance.sync;

import com.bytedance.sync.interfaces.Interceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * {SyncConfig} for {SyncSdk#register(SyncConfig)}
 */
public class SyncConfig {

    /**
     * {@code long} bizId
     */
    public final long bizId;

    /**
     * {@link ExtraParamsProvider} for api extra params
     */
    final ExtraParamsProvider paramsProvider;

    /**
     * {@link Interceptor}
     */
    final List<Interceptor> interceptors;

    /**
     * Builder for SyncConfig
     */
    public static class Builder {
        private final long bizId;
        private ExtraParamsProvider paramsProvider;
        private final List<Interceptor> interceptors = new ArrayList<>();

        /**
         * create builder with bizId
         *
         * @param bizId biz id
         */
        public Builder(long bizId) {
            this.bizId = bizId;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder setExtraParamsProvider(ExtraParamsProvider paramsProvider) {
            this.paramsProvider = paramsProvider;
            return this;
        }

        /**
         * Build the {@link SyncConfig}.
         *
         * @return the {@link SyncConfig}
         */
        public SyncConfig build() {
            // Only negative ids are rejected, so 0 is accepted. Id 1 passes here but
            // SyncSdk.register refuses it.
            if (this.bizId < 0) {
                throw new IllegalArgumentException("bizId < 0");
            }
            return new SyncConfig(this);
        }
    }

    /**
     * This public constructor does not run the bizId check done in build().
     */
    public SyncConfig(Builder builder) {
        this.bizId = builder.bizId;
        this.paramsProvider = builder.paramsProvider;
        // The builder's list is shared, not copied, so interceptors added to the builder after
        // build() also appear here.
        this.interceptors = builder.interceptors;
    }
}
