/*
 * Subclasses the androidx FileProvider without overrides, so every content URI behavior is
 * inherited.
 */
package com.bytedance.ttim;

import androidx.core.content.FileProvider;

public class IMClientFileProvider extends FileProvider {

}
