// Stand-in for the environment SDK's offline-package settings of the current environment (the SDK is not in
// this build; GeckoConfigHolder probes for it and finds its implementation missing).
package com.bytedance.env.api;

public class GeckoConfig {
}
