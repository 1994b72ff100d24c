// Stand-in for the offline-package (Gecko) SDK's business registration type.
package com.bytedance.geckox.settings;

public interface IGeckoRegister {
}
