package com.ss.android.cert.manager.adapter;

import java.util.Map;

/**
 * Adds the host's values to the parameters of each verification request.
 */
public interface CertStatus {
    Map<String, String> processParams(Map<String, String> params);
}
