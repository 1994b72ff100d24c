/*
 * Shows a toast described by ToastArgs. useOriginalToast picks the platform Toast; otherwise type
 * "icon", "prompt" or "image" picks a ToastHelper or ToastUtils display, and an unknown type shows
 * nothing. position 1 means centered for the platform toast and the app toast for "prompt". The
 * call always returns null.
 */
package com.bytedance.android.annie.bridge.method;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Toast;

import com.bytedance.android.annie.util.ToastUtils;
import com.bytedance.android.annie.view.toast.ToastHelper;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.web.jsbridge2.BridgeMethod;
import com.bytedance.ies.web.jsbridge2.CallContext;
import com.google.gson.annotations.SerializedName;

public class ToastMethod extends BridgeMethod<ToastMethod.ToastArgs, Object> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object call(ToastArgs args, CallContext iBridgeContext) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{args, iBridgeContext}, this, changeQuickRedirect, false, 5361);
        if (result.isSupported) {
            return result.result;
        }
        // A null or empty type falls back to "prompt".
        if (TextUtils.isEmpty(args.type)) {
            args.type = "prompt";
        }
        if (args.useOriginalToast) {
            // The platform toast uses LENGTH_SHORT and is centered when position is 1, otherwise
            // pinned to the top.
            Toast toast = Toast.makeText(iBridgeContext.getContext(), args.text, Toast.LENGTH_SHORT);
            if (args.position == 1) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                toast.setGravity(Gravity.TOP, 0, 0);
            }
            toast.show();
            return null;
        }
        if (TextUtils.equals("icon", args.type)) {
            // The "icon" type shows the same text toast as a non-centered prompt; no icon drawable
            // is passed.
            ToastHelper.INSTANCE.showText(iBridgeContext.getContext(), args.text, 0, false);
        } else if (TextUtils.equals("prompt", args.type)) {
            if (args.position == 1) {
                // position 1 routes a prompt to the app-wide toast, which takes no Context.
                ToastUtils.showAppToast(args.text);
            } else {
                ToastHelper.INSTANCE.showText(iBridgeContext.getContext(), args.text, 0, false);
            }
        } else if (TextUtils.equals("image", args.type)) {
            Bitmap bitmap = decodeBase64Image(args.image);
            // An image that cannot be decoded shows no toast at all.
            if (bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                ToastHelper.INSTANCE.showImage(iBridgeContext.getContext(), args.text, drawable, 0, false);
            }
        }

        return null;
    }

    /**
     * Decodes the part after the first comma as Base64 and then as a Bitmap. For example,
     * "data:image/png;base64,<payload>" decodes <payload>. A null input or a string with no comma
     * throws inside the try and yields null.
     */
    private Bitmap decodeBase64Image(String encodedImage) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{encodedImage}, this, changeQuickRedirect, false, 5360);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        Bitmap bitmap = null;
        try {
            // the image arrives as a data URI; the payload follows the first comma
            String[] values = encodedImage.split(",");
            byte[] decode = Base64.decode(values[1], Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not a supported image, which the
            // caller treats as nothing to show.
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Call arguments mapped from the bridge JSON by the SerializedName keys. position defaults to
     * 0 when absent, which selects the non-centered paths.
     */
    static final class ToastArgs {
        @SerializedName("type")
        String type;
        @SerializedName("status")
        String status;
        @SerializedName("text")
        String text;
        @SerializedName("image")
        String image;
        @SerializedName("position")
        int position;
        @SerializedName("useOriginalToast")
        Boolean useOriginalToast = false;
    }
}
