package com.bytedance.im.sugar.multimedia;

/**
 * Adds no settings; every file option comes from AbsUploadConfig.
 */
public class FileUploadConfig extends AbsUploadConfig {
}
