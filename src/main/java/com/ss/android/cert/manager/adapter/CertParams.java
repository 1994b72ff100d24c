package com.ss.android.cert.manager.adapter;

/**
 * A tip or loading dialog that a flow shows while it works.
 */
public interface CertParams {
    void show();

    void dismiss();
}
