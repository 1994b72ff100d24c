// Stand-in for the Douyin open SDK's shared media (file paths).
package com.bytedance.sdk.open.aweme.base;

import android.os.Bundle;
import java.util.ArrayList;

public class MediaContent {
    public ArrayList<String> paths;

    public boolean checkArgs() {
        return paths != null && !paths.isEmpty();
    }

    public static final class Builder {
        private Builder() {
        }

        public static Bundle toBundle(MediaContent content) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("_aweme_open_sdk_params_media_paths", content.paths);
            return bundle;
        }

        public static MediaContent fromBundle(Bundle bundle) {
            ArrayList<String> paths = bundle.getStringArrayList("_aweme_open_sdk_params_media_paths");
            if (paths == null) {
                return null;
            }
            MediaContent content = new MediaContent();
            content.paths = paths;
            return content;
        }
    }
}
