/*
 * Implemented by CJPayH5Activity. The page's bridge handlers call these methods to read the
 * screen's host data, open or close web screens, and set how the screen handles back presses,
 * loading and titles.
 */
package com.android.ttcjpaysdk.base.h5.host;

import android.content.Intent;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.h5.bean.CJWebviewInfoBean;
import com.bytedance.sdk.bridge.model.CaptureHandler;

import java.util.List;
import java.util.Map;

/** The cashier web screen as its page's bridge sees it. */
public interface CJPayH5Host {
    String getAppId();

    String getMerchantId();

    CJPayHostInfo getHostInfo();

    boolean isSchemeUrl(String url);

    void openWebView(CJWebviewInfoBean bean);

    Intent buildWebViewIntent(CJWebviewInfoBean bean, CJPayHostInfo hostInfo);

    void closeWebViews(List<String> ids);

    /**
     * In CJPayH5Activity the value 1 closes without a transition.
     */
    void closePage(int disableAnimation);

    void setWebViewInfo(String id);

    void setDisableDragBack(int disable);

    /**
     * The stored texts become the dialog that a back press shows before leaving.
     */
    void setBackBlock(String title, String context, int policy, String confirm, String cancel, String enableAnimation);

    void notifyVisible();

    void onCloseCallback(String service);

    void showLoading();

    void hideLoading();

    /**
     * After this call, a back press no longer steps back through web history.
     */
    void disableHistory();

    void setLoginBridgeContext(CaptureHandler context);

    /** Shows the title and subtitle; answers what it showed. */
    Map<String, String> setTitle(String title, String subTitle);

    void blockNativeBack();

    /**
     * CJPayH5Activity reports only non-zero codes.
     */
    void onPageStatus(int code, String url, String errorMsg);
}
