/*
 * Forwards image loading to an OpenImageService, looked up from OpenServiceManager's shared
 * instance on every call. When no such service is registered the request is silently dropped, so
 * callers get no error and no fallback.
 */
package com.bytedance.sdk.open.aweme.image;

import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.open.aweme.core.OpenImageService;
import com.bytedance.sdk.open.aweme.core.OpenServiceManager;
import com.bytedance.sdk.open.aweme.core.image.LoadImageOptions;

public class ImageLoader {

    public static ChangeQuickRedirect quickRedirect;

    public static void loadImage(Context context, LoadImageOptions options) {
        // Because this is a static call, the proxy receives null as the instance.
        if (PatchProxy.proxy(new Object[]{context, options}, null, quickRedirect, true, 51853).isSupported) {
            return;
        }
        OpenImageService openImageService = OpenServiceManager.getInst().getService(OpenImageService.class);
        if (openImageService == null) {
            return;
        }
        openImageService.loadImage(context,  options);
    }
}
