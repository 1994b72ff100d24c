/*
 * Activity that receives the WeChat SDK's callback intent and lets the current WXPaySession's
 * IWXAPI dispatch it to onResp, then finishes at once. For a PayResp it looks up the session by
 * prepay id and delivers the error code through notifyResult. When that session asks for it, the
 * activity relaunches the caller from the stored task intent URI. Parsed intents whose action is
 * in blackList go to interceptBlacklistIntent, which blocks them by default and can be overridden.
 */
package com.bytedance.flutter.vessel_extra.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class BaseWXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Share, chooser and capture actions, matched exactly against the parsed intent's action.
     */
    private final String[] blackListAction = {
            "android.intent.action.CHOOSER",
            "android.intent.action.SEND",
            "android.intent.action.SEND_MULTIPLE",
            "android.media.action.IMAGE_CAPTURE",
            "android.media.action.IMAGE_CAPTURE_SECURE",
            "android.media.action.VIDEO_CAPTURE"};

    public Set<String> blackList = new HashSet<>(Arrays.asList(blackListAction));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                false, 24150).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The response is handled during handleIntent, so the activity can finish right away.
        handleIntent(getIntent());
        finish();
    }

    public void handleIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect,
                false, 24149).isSupported) {
            return;
        }
        // Only a current WXPaySession can dispatch. Otherwise the intent is dropped and that
        // result never reaches a session.
        SSPaySession session = SSPayManager.inst().currentSession();
        if (session != null && session instanceof WXPaySession) {
            IWXAPI api = ((WXPaySession) session).getApi();
            if (api != null) {
                api.handleIntent(intent, this);
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (PatchProxy.proxy(new Object[]{baseResp}, this, changeQuickRedirect,
                false, 24151).isSupported) {
            return;
        }
        if (Logger.debug()) {
            Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + baseResp.errCode);
        }
        if (baseResp.getType() == 5) {
            SSPaySession session = SSPayManager.inst().currentSession();
            // A PayResp is routed by its prepayId, so a response for an older payment reaches its
            // own session. The lookup replaces currentSession even when it returns null.
            if (baseResp instanceof PayResp) {
                PayResp payResp = (PayResp) baseResp;
                session = SSPayManager.inst().getWxSession(payResp.prepayId);
            }
            if (session != null) {
                // errCode travels as its decimal string, e.g. 0 becomes "0"; notifyResult also
                // ends the session before the relaunch below.
                session.notifyResult(String.valueOf(baseResp.errCode));
                if (session instanceof WXPaySession) {
                    WXPaySession wxPaySession = (WXPaySession) session;
                    if (wxPaySession.getNeedBackToThirdApp()) {
                        try {
                            String intentStr = wxPaySession.getThirdAppTaskIntent();
                            if (!TextUtils.isEmpty(intentStr)) {
                                // The stored string is parsed as an intent: URI. A parse or launch
                                // failure is swallowed, and the user simply stays put.
                                Intent thirdAppIntent = Intent.parseUri(intentStr, Intent.URI_INTENT_SCHEME);
                                // A blacklisted action is skipped only if interceptBlacklistIntent
                                // returns true, which the default always does.
                                if (blackList.contains(thirdAppIntent.getAction())) {
                                    if (interceptBlacklistIntent(thirdAppIntent)) {
                                        return;
                                    }
                                }
                                thirdAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                thirdAppIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                // With component and selector cleared and BROWSABLE added, the
                                // intent resolves only by implicit matching, so the URI cannot
                                // pick a specific component.
                                thirdAppIntent.setComponent(null);
                                thirdAppIntent.setSelector(null);
                                startActivity(thirdAppIntent);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
    }

    /**
     * Hook for subclasses: return false to let a blacklisted intent launch like any other.
     */
    public boolean interceptBlacklistIntent(Intent intent) {
        return true;
    }
}
