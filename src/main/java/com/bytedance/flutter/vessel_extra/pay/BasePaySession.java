/*
 * Base for payment sessions. start checks the request's signature against an RSA public key before
 * the subclass sends it. notifyResult hands the result and the callback to the subclass's
 * onPayResult, then ends the session in SSPayManager. The callback is held weakly, so a result
 * that arrives after the callback was collected is dropped with only a debug log. The key is
 * static, shared by all sessions, and replaceable through setPubKey.
 */
package com.bytedance.flutter.vessel_extra.pay;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.common.utility.Logger;
import com.bytedance.flutter.vessel.impl.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.lang.ref.WeakReference;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 支付基类
 */

public abstract class BasePaySession implements SSPaySession {
    public static ChangeQuickRedirect changeQuickRedirect;
    //公钥
    private static String PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDOZZ7iAkS3oN970+yDONe5TPhPrLHoNOZOjJjackEtgbptdy4PYGBGdeAUAz75TO7YUGESCM+JbyOz1YzkMfKl2HwYdoePEe8qzfk5CPq6VAhYJjDFA/M+BAZ6gppWTjKnwMcHVK4l2qiepKmsw6bwf/kkLTV9l13r6Iq5U+vrmwIDAQAB";

    /**
     * Weak, so whoever starts a payment must keep its own strong reference to the callback until
     * the result arrives.
     */
    private WeakReference<SSPayCallback> mCallbackRef;
    protected PayRequest mRequest;

    BasePaySession(PayRequest request, SSPayCallback callback) {
        mRequest = request;
        mCallbackRef = new WeakReference<>(callback);
    }

    /**
     * A failed validation and a PayException from sendRequest both end the session before
     * rethrowing. Other exceptions pass through without ending it.
     */
    @Override
    public final void start() throws PayException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24145).isSupported) {
            return;
        }
        try {
            if (!validateRequest()) {
                throw new PayException(R.string.error_param);
            }
            sendRequest();
        } catch (PayException e) {
            SSPayManager.inst().endSession(this);
            throw e;
        }
    }

    public abstract void sendRequest() throws PayException ;

    @Override
    public final void notifyResult(String result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect,
                false, 24148).isSupported) {
            return;
        }
        if (mCallbackRef != null && mCallbackRef.get() != null) {
            onPayResult(result, mCallbackRef.get());
        } else {
            if (Logger.debug()) {
                Logger.w("PaySession", "callback is null or destroyed");
            }
        }
        // Runs even when the callback is gone, so an undeliverable result still closes the
        // session.
        SSPayManager.inst().endSession(this);
    }

    public abstract void onPayResult(String result, SSPayCallback callback);

    public boolean validateRequest() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24147);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Requires a non-empty sign and validateStr; the signature actually checked is ttSign over
        // validateStr. An empty or wrong ttSign therefore fails inside verify, as false.
        if (mRequest != null) {
            if (TextUtils.isEmpty(mRequest.sign) || TextUtils.isEmpty(mRequest.validateStr)) {
                return false;
            } else {
                return verify(PUB_KEY, mRequest.ttSign, mRequest.validateStr);
            }
        } else {
            return false;
        }

    }

    /**
     * RSA公钥验签
     */

    private boolean verify(String publicKey, String sign, String content) {
        // Any exception in decoding or verifying yields false. The key and the signature are
        // Base64 text, and content is hashed via SHA1withRSA using the platform default charset
        // from getBytes().
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{publicKey, sign, content}, this, changeQuickRedirect, false, 24146);
        if (proxyResult.isSupported)
            return (boolean) proxyResult.result;
        boolean result = false;
        X509EncodedKeySpec pubX509;
        KeyFactory keyFactory;
        PublicKey key;
        Signature signet;
        try {
            byte[] keyBytes = Base64.decode(publicKey.getBytes("utf-8"), Base64.DEFAULT);
            pubX509 = new X509EncodedKeySpec(keyBytes);
            keyFactory = KeyFactory.getInstance("RSA");
            key = keyFactory.generatePublic(pubX509);
            signet = Signature.getInstance("SHA1withRSA");
            signet.initVerify(key);
            signet.update(content.getBytes());
            result = signet.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return result;
    }

    /**
     * Replaces the key for every session, including those not yet validated; the key's format is
     * checked only when verify runs.
     */
    public static void setPubKey(String pubKey) {
        PUB_KEY = pubKey;
    }
}
