// Stand-in for the offline-package (Gecko) SDK's business registration type: a business's custom
// check-update params and its offline root directory.
package com.bytedance.geckox.settings;

import android.content.Context;
import com.bytedance.geckox.OptionCheckUpdateParams;
import java.util.Collections;
import java.util.Map;

public interface IGeckoRegister {
    default Map<String, OptionCheckUpdateParams.CustomValue> registerCustomParams() {
        return Collections.emptyMap();
    }

    default String registerRootDir(Context context) {
        return null;
    }
}
