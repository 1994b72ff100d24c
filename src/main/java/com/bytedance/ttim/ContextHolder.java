package com.bytedance.ttim;

/**
 * Base of ImageUtils. Its helpers are static and read the plugin's context
 * (ImFlutterPlugin.context), so it holds no members of its own.
 */
public class ContextHolder {
}
