/*
 * A concrete TransferConfig that adds nothing, so it keeps every transfer and base default.
 */
package com.bytedance.im.sugar.media;

public class ExtendedMediaConfig extends TransferConfig {
}
