/*
 * Carries one call's inputs for DefaultNetwork, whose methods each read only the fields they need
 * and always report through callback.
 */
package com.valneren.flutter.d;

import java.util.List;
import java.util.Map;

import com.valneren.flutter.b.ResultCallback;

public class NetworkRequest2 {
    public String url;
    public String method;
    public Map<String, String> headers;
    public byte[] body;
    public Map<String, String> formFields;
    public List<Map<String, String>> textParts;
    public List<Map<String, Object>> fileParts;
    public List<Map<String, String>> filePathParts;
    public String name;
    public String path;
    public ResultCallback callback;
}
