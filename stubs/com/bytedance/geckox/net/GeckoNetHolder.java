// Stand-in for the offline-package SDK's network holder type (the SDK is not in this build).
package com.bytedance.geckox.net;

public interface GeckoNetHolder {
}
