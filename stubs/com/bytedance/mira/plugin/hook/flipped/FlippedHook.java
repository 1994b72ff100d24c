// Stand-in for the plugin framework's hidden-API hook (it patches the runtime, not rebuilt): installs nothing.
package com.bytedance.mira.plugin.hook.flipped;

public class FlippedHook {
    public static void install() {
    }
}
