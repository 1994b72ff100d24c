/*
 * Mutable holder of conversation request parameters; every field is public and starts at its
 * default value.
 */
package com.bytedance.im.core.model;

import java.util.List;
import java.util.Map;

public class ConversationParams {
    public int type;
    public int flags;
    public String source;
    public String key;
    public String value;
    public String name;
    public List<Long> ids;
    public Map<String, String> extras;
}
