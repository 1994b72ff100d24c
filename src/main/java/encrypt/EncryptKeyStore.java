/*
 * Supplies a symmetric key, IV and key id to the Flutter side, either from a cache in the
 * "xh_encrypt" SharedPreferences or by generating fresh random bytes and registering them with a
 * server. initEncryption checks the cache and, when it is missing, near expiry, incomplete or
 * undecryptable, hands off to fetchKeyFromServer, which works on a new thread. Both paths fill the
 * static fields and end in reportKeyFailure, which delivers either the key JSON or an empty
 * string. The cached key and IV are stored encrypted with KeyCipher under a part of the main kid,
 * so saveKeyToPrefs and initEncryption must derive that part the same way.
 */
package encrypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.quatetix.xiaohe.app_doctor.channel.FlutterEncryptPlugin;
import com.bytedance.common.utility.h;

import encrypt.utils.DateTime;
import encrypt.utils.KeyCipher;
import encrypt.utils.RandomByteGenerator;
import encrypt.utils.ServerKeyEncryptor;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptKeyStore {
    //加解密所需要的key是都是随机的
    public static byte[] keyBytes;
    public static byte[] ivBytes;
    public static String kid;//密钥的唯一标识
    public static String keyConfigJson;//key对应的json字符串,其中key，iv都是经过base64后的字符串

    /**
     * 初始化加密功能
     */
    public static void initEncryption(String apiUrl, String mainKid, boolean isDebug, String serverTag, Context context) {
        // An empty api URL or main kid ends initialisation at once with an empty result, the same
        // signal the fetch path sends on failure.
        if (TextUtils.isEmpty(apiUrl) || TextUtils.isEmpty(mainKid)) {
            //初始化失败
            reportKeyFailure("");
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("xh_encrypt", Context.MODE_PRIVATE);
        // -1 is the default when nothing has been saved, so it marks an empty cache.
        long expiredTimeAt = sharedPreferences.getLong("expiredTimeAt", -1);
        //去取缓存里的key信息
        //1.没取到 fetchKeyFromServer
        //2.取到了 判断当前时间戳和expiredTimeAt的大小，留10分钟的buffer
        if (expiredTimeAt != -1) {
            boolean stillValid = isStillValid(expiredTimeAt);
            //有效
            //更新kid，key，iv的值
            if (stillValid) {
                String kid = sharedPreferences.getString("kid", null);
                String key = sharedPreferences.getString("key", null);
                String iv = sharedPreferences.getString("iv", null);
                // Any missing cached field means a partial cache, so a new key is fetched instead
                // of mixing old and new values.
                if (TextUtils.isEmpty(kid) || TextUtils.isEmpty(key) || TextUtils.isEmpty(iv)) {
                    //从服务器拿
                    fetchKeyFromServer(apiUrl,mainKid, serverTag, isDebug, context);
                    return;
                }
                try {
                    // The first 16 characters of the main kid form the cipher password, with a
                    // fixed fallback for shorter kids; this matches saveKeyToPrefs so cached
                    // values decrypt.
                    String keyPart = (mainKid.length() >= 16 ? mainKid.substring(0, 16) : "com.example.app1");
                    // ISO-8859-1 maps each char 0 to 255 back to exactly one byte, undoing the
                    // byte-to-String step used when saving.
                    byte[] temRawKey = key.getBytes(StandardCharsets.ISO_8859_1);
                    keyBytes = KeyCipher.decrypt(temRawKey, keyPart);
                    byte[] temRawiv = iv.getBytes(StandardCharsets.ISO_8859_1);
                    ivBytes = KeyCipher.decrypt(temRawiv, keyPart);
                    EncryptKeyStore.kid = kid;
                    // Builds the same kid, key and iv JSON that fetchKeyFromServer produces, with
                    // key and IV Base64-encoded.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("kid", kid);
                    String encodeKeyStr = Base64.encodeToString(keyBytes, Base64.DEFAULT);
                    String encodeIvStr = Base64.encodeToString(ivBytes, Base64.DEFAULT);
                    jsonObject.put("key", encodeKeyStr);
                    jsonObject.put("iv", encodeIvStr);
                    keyConfigJson = jsonObject.toString();
                    // On this cached path the result is sent on the caller's thread before
                    // initEncryption returns; the fetch path sends it later from a worker thread.
                    reportKeyFailure(keyConfigJson);
                } catch (Throwable e) {
                    // A decrypt or JSON error falls back to fetching a new key, which replaces
                    // the cache.
                    fetchKeyFromServer(apiUrl,mainKid, serverTag, isDebug, context);
                }
            } else {
                fetchKeyFromServer(apiUrl,mainKid, serverTag, isDebug, context);
                return;
            }
        } else {
            fetchKeyFromServer(apiUrl,mainKid, serverTag, isDebug, context);
        }

    }

    /**
     * Returns at once; the work runs on a new thread on each call, and the outcome reaches callers
     * only through the static fields and reportKeyFailure.
     */
    public static void fetchKeyFromServer(String api_url,String lotusEncryptMainKid, String serverTag, boolean isDebug, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("xh_encrypt", Context.MODE_PRIVATE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 生成随机的Key和IV
                byte[] aesKey = new byte[32];
                RandomByteGenerator generator = new RandomByteGenerator(aesKey.length);
                Iterator<Integer> iterator = generator.generate().iterator();
                int i = 0;
                // One value is written per slot, so generate must yield no more values than the
                // array length; each Integer is cut to its low byte.
                while (iterator.hasNext()) {
                    Integer integer = iterator.next();
                    aesKey[i] = integer.byteValue();
                    i++;
                }
                // keyBytes and ivBytes are replaced before the request, so they hold the new
                // values even when registration later fails.
                keyBytes = aesKey;
                byte[] aesKeyIv = new byte[16];
                generator = new RandomByteGenerator(aesKeyIv.length);
                iterator = generator.generate().iterator();
                i = 0;
                while (iterator.hasNext()) {
                    Integer integer = iterator.next();
                    aesKeyIv[i] = integer.byteValue();
                    i++;
                }
                ivBytes = aesKeyIv;
                try {
                    Map<String, String> headers = new HashMap<>();
                    // The env header is sent only together with the main-kid header; a null main
                    // kid sends no headers at all.
                    if (lotusEncryptMainKid != null) {
                        headers.put("x-lotus-encrypt-main-kid", lotusEncryptMainKid);
                        if (serverTag != null) {
                            headers.put("x-tt-env", serverTag);
                        }
                    }
                    // Key and IV are each encrypted with ServerKeyEncryptor using the api URL,
                    // then Base64-encoded into the request body.
                    byte[] encryption = ServerKeyEncryptor.encrypt(aesKey, api_url);
                    byte[] temIv = aesKeyIv;
                    byte[] encryptionIv = ServerKeyEncryptor.encrypt(temIv, api_url);
                    JSONObject jsonObject = new JSONObject();
                    h.a_2 urlOptions = new h.a_2();
                    jsonObject.put("key", new String(Base64.encode(encryption, Base64.DEFAULT)));
                    jsonObject.put("iv", new String(Base64.encode(encryptionIv, Base64.DEFAULT)));
                    com.bytedance.common.network.a_2 downloader = new com.bytedance.common.network.a_2(); // Use the downloader for network requests
                    h.a(downloader);
                    String ret = h.b().a(isDebug ? "https://test-api.service.example/enigma/key/data/create" : "https://api.service.example/enigma/key/data/create", jsonObject.toString().getBytes(), headers, urlOptions);
                    // The reply must hold data.kid; a missing field or a non-JSON reply throws
                    // into the catch, which sends an empty result.
                    JSONObject resultJSON = new JSONObject(ret);
                    kid = resultJSON.getJSONObject("data").getString("kid");
                    JSONObject keyRet = new JSONObject();
                    String keyBase64Str = Base64.encodeToString(aesKey, Base64.DEFAULT);
                    String iv = Base64.encodeToString(aesKeyIv, Base64.DEFAULT);
                    keyRet.put("kid", kid);
                    keyRet.put("key", keyBase64Str);
                    keyRet.put("iv", iv);
                    keyConfigJson = keyRet.toString();
                    // The result goes out before saving, and saveKeyToPrefs runs inside the same
                    // try, so an exception there also reaches the catch and sends a second, empty
                    // result.
                    reportKeyFailure(keyConfigJson);
                    saveKeyToPrefs(sharedPreferences,resultJSON,lotusEncryptMainKid);
                } catch (Throwable e) {
                    FlutterEncryptPlugin.Companion.setReady(true);
                    reportKeyFailure("");
                }
            }
        }).start();
    }

    /**
     * Stores the kid, the KeyCipher-encrypted key and IV as ISO-8859-1 strings, and the creation
     * and expiry times taken from the server reply.
     */
    private static void saveKeyToPrefs(SharedPreferences sharedPreferences,JSONObject resultJSON,String mainKid) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("kid", kid);
        String s = mainKid.length() >= 16 ? mainKid.substring(0, 16) : "com.example.app1";
        byte[] encryptionKey = KeyCipher.encrypt(keyBytes, s);
        String keyEncryptString = new String(encryptionKey, StandardCharsets.ISO_8859_1);
        edit.putString("key", keyEncryptString);
        byte[] encryptionIv = KeyCipher.encrypt(ivBytes, s);
        String ivEncryptString = new String(encryptionIv, StandardCharsets.ISO_8859_1);
        edit.putString("iv", ivEncryptString);
        String createTime=null;
        String expiredTime=null;
        try {
            createTime = resultJSON.getJSONObject("data").getString("created_at");
            expiredTime = resultJSON.getJSONObject("data").getString("expired_at");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DateTime dateTime = DateTime.parseRfc3339(createTime);
        DateTime dateTime1 = DateTime.parseRfc3339(expiredTime);
        // expiredTimeAt is later compared with System.currentTimeMillis in isStillValid.
        edit.putLong("createdTimeAt",dateTime.getValue());
        edit.putLong("expiredTimeAt", dateTime1.getValue());
        // commit writes synchronously, on the fetch thread that calls this method.
        edit.commit();

    }

    /**
     * Despite the name, it reports every outcome: it marks the plugin ready and sends the given
     * string, key JSON on success or empty on failure.
     */
    private static void reportKeyFailure(String key) {
        FlutterEncryptPlugin.Companion.setReady(true);
        FlutterEncryptPlugin.sendResult(key);
    }


    //判断key是否有效   留10分钟的buffer
    private static boolean isStillValid(long expiredTimeAt) {
        // A key counts as valid only if it expires at least ten minutes (600,000 ms) from now:
        // with now at 1,000,000, an expiry of 1,600,000 passes and 1,599,999 does not.
        long currentTimeStamp = System.currentTimeMillis();
        long futureTimestamp = currentTimeStamp + (600 * 1000);
        boolean before = futureTimestamp <= expiredTimeAt;
        if (before) {
            return true;
        }
        return false;
    }
}
