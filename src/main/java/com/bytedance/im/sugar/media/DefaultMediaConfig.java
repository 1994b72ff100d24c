/*
 * A concrete MediaConfig that adds nothing, so it carries every base default unchanged.
 */
package com.bytedance.im.sugar.media;

public class DefaultMediaConfig extends MediaConfig {
}
