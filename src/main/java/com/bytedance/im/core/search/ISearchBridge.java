package com.bytedance.im.core.search;

/**
 * Host hook for server-side search.
 */
public interface ISearchBridge {
}
