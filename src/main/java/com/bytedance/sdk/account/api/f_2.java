package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.a.a.a_2;
import com.bytedance.sdk.account.a.a.c_2;
import com.bytedance.sdk.account.i.b.a.d_2;
import com.bytedance.sdk.account.i.b.a.e_2;
import com.bytedance.sdk.account.i.b.a.g;
import com.bytedance.sdk.account.i.b.a.h;
import com.bytedance.sdk.account.i.b.a.i;
import com.bytedance.sdk.account.i.b.a.j;
import com.bytedance.sdk.account.i.b.a.k;
import com.bytedance.sdk.account.i.b.a.l;
import com.bytedance.sdk.account.i.b.a.m;
import java.util.Map;

/**
 * The account API that the sign-in plugin calls (e_2.b(context) hands out the instance): email,
 * phone/SMS, session and profile requests to the pass host.
 */
public interface f_2 {
    /** Logs out. */
    void a(String scene, Map<String, String> extra, a_2<c_2> callback);

    /** Fetches a new captcha image. */
    void a(int codeType, k callback);

    /** Fetches the logged-in user's info. */
    void a(String scene, com.bytedance.sdk.account.a.b.c_2 callback);

    /** Registers with email, password and the emailed code. */
    void a(String email, String password, String emailCode, String recaptchaToken, com.bytedance.sdk.account.i.b.a.f_2 callback);

    /** Logs in with email and password. */
    void a(String email, String password, String captcha, e_2 callback);

    /** Checks an emailed code. */
    void a(String email, String code, int codeType, String password, Map<String, String> extra, com.bytedance.sdk.account.a.b.b_2 callback);

    /** Resets the password with a ticket. */
    void a(String password, String ticket, String captcha, Map<String, String> extra, com.bytedance.sdk.account.a.b.e_2 callback);

    /** Sends a code by email. */
    void a(String email, String captcha, String password, int codeType, String jumpUrl, String next, Map<String, String> extra, h callback);

    /** Checks whether an email is registered. */
    void a(String email, String scene, Map<String, String> extra, d_2 callback);

    /** Verifies the register code. */
    void a(String email, String code, int codeType, String password, Map<String, String> extra, g callback);

    /** Verifies the register code and logs in. */
    void b(String email, String code, int codeType, String password, Map<String, String> extra, g callback);

    /** Sends an SMS code. */
    void a(String mobile, String captcha, int codeType, int unbindExist, l callback);

    void a(String mobile, String captcha, int codeType, l callback);

    /** Sends an SMS code to a new phone number with a ticket. */
    void a(String mobile, int codeType, int unbindExist, String ticket, int checkTicket, int autoRead, l callback);

    /** Validates an SMS code. */
    void a(String code, int codeType, boolean needTicket, int scene, Map<String, String> extra, m callback);

    /** Checks an SMS code. */
    void a(String mobile, String code, int codeType, com.bytedance.sdk.account.a.b.b_2 callback);

    /** Logs in with phone and password. */
    void a(String mobile, String password, String captcha, i callback);

    /** Logs in with phone and SMS code. */
    void a(String mobile, String code, String captcha, j callback);

    /** Changes the phone number. */
    void a(String mobile, String code, String captcha, String ticket, com.bytedance.sdk.account.i.b.a.c_2 callback);

    /** Binds a phone number. */
    void a(String mobile, String code, String password, String captcha, com.bytedance.sdk.account.i.b.a.b_2 callback);

    /** Binds a phone number for login with a profile key. */
    void a(String mobile, String code, String profileKey, String captcha, com.bytedance.sdk.account.i.b.a.a_2 callback);

    /** Binds a phone number without password, with the not-login and verify tickets. */
    void a(String mobile, String code, String captcha, int unbindExist, String notLoginTicket, String verifyTicket, Map<String, String> extra, com.bytedance.sdk.account.i.b.a.b_2 callback);

    /** Cancels the account closing and logs in with its token. */
    void a(String token, com.bytedance.sdk.account.a.b.a_2 callback);
}
