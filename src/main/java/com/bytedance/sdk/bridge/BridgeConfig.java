/*
 * Holds bridge settings that are assembled through the nested Builder and read through getters.
 * The getters turn an unset (null) flag into false. The constructor is private, so Builder.build()
 * is the only way to create an instance. build() copies the builder's current fields, so one
 * builder can produce several configs. ignoreNameSpace is the only flag the builder presets to
 * true, so it reads true unless it is changed.
 */
package com.bytedance.sdk.bridge;

public class BridgeConfig {

    private Boolean isDebug;
    private String schema;
    private Boolean ignoreNameSpace;
    private Boolean jsCallSuccessCostEnable;

    // 兼容预加载的WebView 默认不开启
    private Boolean isCompatiblePreLoadWebview;

    /**
     * Stores each value as given, nulls included; defaults are applied later by the getters, not
     * here.
     */
    private BridgeConfig(Boolean isDebug, String schema, Boolean ignoreNameSpace, Boolean jsCallSuccessCostEnable, Boolean isCompatiblePreLoadWebview) {
        this.isDebug = isDebug;
        this.schema = schema;
        this.ignoreNameSpace = ignoreNameSpace;
        this.jsCallSuccessCostEnable = jsCallSuccessCostEnable;
        this.isCompatiblePreLoadWebview = isCompatiblePreLoadWebview;
    }

    public Boolean isDebug() {
        // The return type is a boxed Boolean, but this getter never returns null.
        return isDebug == null ? false : isDebug;
    }

    public String getSchema() {
        // Has no default, so this returns null when setSchema was never called.
        return schema;
    }

    public Boolean isIgnoreNameSpace() {
        return ignoreNameSpace == null ? false : ignoreNameSpace;
    }

    public Boolean jsCallSuccessCostEnable() {
        return jsCallSuccessCostEnable == null ? false : jsCallSuccessCostEnable;
    }

    public Boolean isCompatiblePreLoadWebview() {
        return isCompatiblePreLoadWebview == null ? false : isCompatiblePreLoadWebview;
    }

    public static class Builder {

        private Boolean isDebug;
        private String schema;
        /**
         * Calling setIgnoreNameSpace(null) overrides this preset, and the built config then reads
         * false.
         */
        private Boolean ignoreNameSpace = true;
        private Boolean jsCallSuccessCostEnable;
        private Boolean isCompatiblePreLoadWebview;

        @Deprecated
        public Builder setSchema(String schema) {
            this.schema = schema;
            return this;
        }

        public Builder isDebug(Boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        /**
         * 忽略namespace进行前端Bridge方法的索引
         */
        public Builder setIgnoreNameSpace(Boolean ignore) {
            this.ignoreNameSpace = ignore;
            return this;
        }

        /**
         * 是否统计jsb成功调用的耗时信息
         */
        public Builder jsCallSuccessCostEnable(Boolean enable) {
            this.jsCallSuccessCostEnable = enable;
            return this;
        }

        /**
         * 兼容预加载WebView
         */
        public Builder isCompatiblePreLoadWebview(Boolean isCompatible) {
            this.isCompatiblePreLoadWebview = isCompatible;
            return this;
        }

        public BridgeConfig build() {
            // Copies the builder's fields as they are now; later setter calls on the builder do
            // not change a config that was already built.
            return new BridgeConfig(this.isDebug, this.schema, this.ignoreNameSpace, this.jsCallSuccessCostEnable, this.isCompatiblePreLoadWebview);
        }
    }
}
