package com.ss.android.cert.manager.adapter;

/**
 * A loading dialog made by a CertUiFactory.
 */
public interface LoadingView extends CertParams {
}
