// Stand-in for the white-box SM crypto SDK: SM2 encryption with the given public key through Bouncy Castle; decryption needs the SDK's white-box private key, which is not to be had, so it reports unsupported.
package com.bdcaijing.tfccsmsdk;

import android.util.Base64;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.encoders.Hex;

import java.security.SecureRandom;

public class Tfcc {
    public enum VXErrorCode {
        VXERR_OK(0), VXERR_UNSUPPORTED(-1), VXERR_BAD_INPUT(-2);

        private final int code;

        VXErrorCode(int code) {
            this.code = code;
        }

        public int toInt() {
            return code;
        }
    }

    /** Encrypts the Base64 data with the SM2 public key (hex or Base64: the point, or X.509 key info); gives Base64 C1C3C2, or "" on error. */
    public String a(String key, String data, int[] errorCode) {
        try {
            X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
            String text = key.replaceAll("-----[^-]*-----|\\s", "");
            byte[] keyBytes = text.matches("[0-9a-fA-F]+") ? Hex.decode(text) : Base64.decode(text, Base64.DEFAULT);
            byte[] point = keyBytes.length == 65 || keyBytes.length == 33 ? keyBytes
                    : SubjectPublicKeyInfo.getInstance(keyBytes).getPublicKeyData().getBytes();
            ECPublicKeyParameters publicKey = new ECPublicKeyParameters(curve.getCurve().decodePoint(point),
                    new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH()));
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(true, new ParametersWithRandom(publicKey, new SecureRandom()));
            byte[] plain = Base64.decode(data, Base64.DEFAULT);
            String cipher = Base64.encodeToString(engine.processBlock(plain, 0, plain.length), Base64.NO_WRAP);
            errorCode[0] = VXErrorCode.VXERR_OK.toInt();
            return cipher;
        } catch (Exception e) {
            errorCode[0] = VXErrorCode.VXERR_BAD_INPUT.toInt();
            return "";
        }
    }

    /** Decrypts with the white-box private key; here unsupported. */
    public String b(String key, String data, int[] errorCode) {
        errorCode[0] = VXErrorCode.VXERR_UNSUPPORTED.toInt();
        return "";
    }
}
