package com.android.ttcjpaysdk.base.json;

/**
 * Marks a bean whose public fields mirror the keys of a payment server JSON object.
 */
public interface JsonBean {
}
