package com.bytedance.flutter.vessel.host.api.business;

import android.app.Activity;

import com.bytedance.transbridgefluimpl.util.Calls;

/** The host's code scanner. */
public interface IHostScanCodeService {
    void openScanCode(Activity activity, Calls.RCallBack<String> callBack);

    /** Whether the bdp SDK that serves the scanner is in the app. */
    boolean hasBdpManager();
}
