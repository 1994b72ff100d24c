/*
 * Audio upload settings; inherits every field and default of AbsUploadConfig unchanged.
 */
package com.bytedance.im.sugar.multimedia;

public class AudioUploadConfig extends AbsUploadConfig {

}
