/*
 * Gives the verification SDK config a token from the constructor and a fixed path. Both
 * HashMap-taking methods and both a() overloads have empty bodies.
 */
package com.quatetix.aurora_account.verify;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.HashMap;

public class VerifyConfig implements com.bytedance.bdturing.twiceverify.b_2 {

    private String verifyToken;
    private AlertDialog dialog = null;

    /**
     * TuringVerifier passes its scene string here, so b() returns that scene.
     */
    VerifyConfig(String verifyToken) {
        this.verifyToken = verifyToken;
    }

    @Override
    public String b() {
        return verifyToken;
    }

    @Override
    public void a(HashMap<String, String> hashMap, com.bytedance.bdturing.twiceverify.b_2.a_2 callback) {
    }

    @Override
    public void b(HashMap<String, String> hashMap, com.bytedance.bdturing.twiceverify.b_2.a_2 callback) {
    }

    @Override
    public String c() {
        return "/verifycenter/authentication";
    }

    @Override
    public void a() {

    }

    @Override
    public void a(Activity activity, String url) {

    }
}
