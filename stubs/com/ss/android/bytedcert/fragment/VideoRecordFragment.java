// Stand-in for the identity-verification SDK's video-recording page (the camera and recorder are a device: a plain stand-in
// that shows its tip and records nothing).
package com.ss.android.bytedcert.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class VideoRecordFragment extends Fragment {
    private TextView tipView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tipView = new TextView(inflater.getContext());
        resetTips();
        return tipView;
    }

    public void resetTips() {
        if (tipView != null) {
            tipView.setText(com.ss.android.bytedcert.ResourceIds.StringIds.video_liveness_default_tip);
        }
    }

    public void retryCapture() {
        resetTips();
    }

    public void showMessage(String message) {
        if (tipView != null) {
            tipView.setText(message);
        }
    }
}
