package com.bytedance.im.sugar.multimedia;

/**
 * 图片上传配置
 */
public class ImageUploadConfig extends AbsUploadConfig {
}
