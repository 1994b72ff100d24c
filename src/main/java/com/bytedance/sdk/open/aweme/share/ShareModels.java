/*
 * Defines the two share messages that travel between apps as Bundles. ShareRequest (type 3)
 * carries the media content, hashtags, attached objects, state and caller identity. AuthResponse
 * (type 4) carries back an error code, message, state and sub-error code. Each class writes its
 * fields with toBundle and rebuilds them with fromBundle or its Bundle constructor, so a value
 * written under a key must be read under the same key. The overridden methods first ask PatchProxy
 * and stop early when a patch handles the call.
 */
package com.bytedance.sdk.open.aweme.share;

import android.os.Bundle;
import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.open.aweme.ability.model.BaseAbilityParams;
import com.bytedance.sdk.open.aweme.ability.model.BaseAbilityRequest;
import com.bytedance.sdk.open.aweme.base.AnchorObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.MicroAppInfo;
import com.bytedance.sdk.open.aweme.base.ShareParam;

import java.util.ArrayList;

/**
 * 包含分享所有的请求和响应参数的类
 *
 */
public class ShareModels {

    /**
     * Result sent back after a share. It defines no checkArgs of its own, so validity comes from
     * BaseAbilityParams.
     */
    public static class AuthResponse extends BaseAbilityParams {
        public static ChangeQuickRedirect redirect;
        public String state;
        public int subErrorCode;

        public AuthResponse() {
        }

        public AuthResponse(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            if (PatchProxy.proxy(new Object[]{bundle}, this, redirect, false, 51935).isSupported) {
                return;
            }
            // A missing error code reads as 0. A missing sub-error code reads as -1000, which
            // keeps "absent" distinct from a real 0.
            errorCode = bundle.getInt("_aweme_open_sdk_params_error_code");
            errorMsg = bundle.getString("_aweme_open_sdk_params_error_msg");
            extras = bundle.getBundle("_bytedance_params_extra");
            state = bundle.getString("_aweme_open_sdk_params_state");
            subErrorCode = bundle.getInt("_aweme_open_sdk_params_sub_error_code", -1000);
        }

        @Override
        public void toBundle(Bundle bundle) {
            if (PatchProxy.proxy(new Object[]{bundle}, this, redirect, false, 51934).isSupported) {
                return;
            }
            bundle.putInt("_aweme_open_sdk_params_error_code", errorCode);
            bundle.putString("_aweme_open_sdk_params_error_msg", errorMsg);
            // The type is written so the receiver can route the Bundle. fromBundle does not read
            // it back because getType is fixed.
            bundle.putInt("_aweme_open_sdk_params_type", getType());
            bundle.putBundle("_bytedance_params_extra", extras);
            bundle.putString("_aweme_open_sdk_params_state", state);
            bundle.putInt("_aweme_open_sdk_params_sub_error_code", subErrorCode);
        }

        @Override
        public int getType() {
            // Must stay 4, the value ShareRequestHandler maps to AuthResponse.
            return 4;
        }
    }

    public static class ShareRequest extends BaseAbilityRequest {
        public static ChangeQuickRedirect redirect;

        public String state;

        public MediaContent mediaContent;
        public ArrayList<String> hashtags;
        public AnchorObject anchorObject;
        public MicroAppInfo microAppInfo;
        public String callerPackage;
        public String clientKey;
        /**
         * Set by fromBundle but not used by toBundle, which derives the written scene from
         * openLandpage instead.
         */
        private int landpageScene = 0;
        public boolean openLandpage = false;
        //新分享能力
        public boolean newShare = false;
        public ShareParam shareParam;

        public int shareToType = 0;
        public int minAppVersion = 10003;

        public ShareRequest() {
        }

        public ShareRequest(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public boolean checkArgs() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 51931);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // A request without media is rejected. Otherwise validity is decided entirely by the
            // media content's own check.
            if (mediaContent == null) {
                Log.e("Aweme.OpenSDK.Share", "checkArgs fail ,mediaContent is null");
                return false;
            }
            return mediaContent.checkArgs();
        }

        @Override
        public void fromBundle(Bundle bundle) {
            if (PatchProxy.proxy(new Object[]{bundle}, this, redirect, false, 51933).isSupported) {
                return;
            }
            // The base class reads its fields first; the share-specific keys follow.
            super.fromBundle(bundle);
            this.callerPackage = bundle.getString("_aweme_open_sdk_params_caller_package");
            this.callerLocalEntry = bundle.getString("_aweme_open_sdk_params_caller_local_entry");

            this.state = bundle.getString("_aweme_open_sdk_params_state");
            this.clientKey = bundle.getString("_aweme_open_sdk_params_client_key");
            this.landpageScene = bundle.getInt("_aweme_open_sdk_params_target_landpage_scene", 0);
            // Stays null when the key is absent.
            this.hashtags = bundle.getStringArrayList("_aweme_open_sdk_params_hashtag_list");
            this.mediaContent = MediaContent.Builder.fromBundle(bundle);
            this.microAppInfo = MicroAppInfo.unserialize(bundle);
            this.anchorObject = AnchorObject.unserialize(bundle);
            // Absent keys give newShare false and shareToType 0.
            this.newShare = bundle.getBoolean("_aweme_open_sdk_params_share_new_share", false);
            this.shareParam = ShareParam.unserialize(bundle);
            this.shareToType = bundle.getInt("_aweme_open_sdk_params_share_to_type");
        }

        @Override
        public void toBundle(Bundle bundle) {
            if (PatchProxy.proxy(new Object[]{bundle}, this, redirect, false, 51932).isSupported) {
                return;
            }
            super.toBundle(bundle);
            bundle.putString("_aweme_open_sdk_params_caller_local_entry", this.callerLocalEntry);
            bundle.putString("_aweme_open_sdk_params_client_key", this.clientKey);
            bundle.putString("_aweme_open_sdk_params_caller_package", this.callerPackage);
            // Maps the flag to scene 2 when true and 0 when false, so a round trip through
            // fromBundle never sets openLandpage.
            if (this.openLandpage) {
                bundle.putInt("_aweme_open_sdk_params_target_landpage_scene", 2);
            } else {
                bundle.putInt("_aweme_open_sdk_params_target_landpage_scene", 0);
            }
            bundle.putString("_aweme_open_sdk_params_state", this.state);
            if (this.mediaContent != null) {
                // putAll merges the media keys into this Bundle and overwrites any existing
                // entries with the same names.
                bundle.putAll(MediaContent.Builder.toBundle(this.mediaContent));
            }

            // The first hashtag is also sent as the target scene. For example, ["a","b"] writes
            // target_scene "a" plus the full list. A null or empty list writes neither key.
            if (this.hashtags != null && this.hashtags.size() > 0) {
                bundle.putString("_aweme_open_sdk_params_target_scene", this.hashtags.get(0));
                bundle.putStringArrayList("_aweme_open_sdk_params_hashtag_list", this.hashtags);
            }
            if (this.microAppInfo != null) {
                this.microAppInfo.serialize(bundle);
            }
            if (this.anchorObject != null) {
                this.anchorObject.serialize(bundle);
            }
            if (this.shareParam != null) {
                this.shareParam.serialize(bundle);
            }

            // Written even at their defaults, so the receiver always finds both keys.
            bundle.putBoolean("_aweme_open_sdk_params_share_new_share", newShare);
            bundle.putInt("_aweme_open_sdk_params_share_to_type", shareToType);
        }

        @Override
        public int getType() {
            // Must stay 3, the value ShareRequestHandler maps to ShareRequest.
            return 3;
        }
    }
}
