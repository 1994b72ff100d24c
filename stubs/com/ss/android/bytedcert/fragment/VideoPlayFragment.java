// Stand-in for the identity-verification SDK's recorded-video review page (the SDK is not in this build): plays nothing, as no
// video was recorded.
package com.ss.android.bytedcert.fragment;

import androidx.fragment.app.Fragment;

public class VideoPlayFragment extends Fragment {
}
