package com.ss.android.cert.manager.adapter;

/**
 * The built-in loading dialog.
 */
public interface LoadingDialog extends LoadingView {
}
