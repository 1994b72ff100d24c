// Stand-in for the PIA core's resource origin (the PIA engine is not in this build).
package com.bytedance.pia.core.api.resource;

public enum LoadFrom {
    Auto
}
