// Stand-in for the app-context service contract that the host app registers with the service manager.
package com.bytedance.services.app.common.context.api;

import android.content.Context;

public interface AppCommonContext {
    Context getContext();
}
