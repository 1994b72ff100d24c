// Stand-in for the RPC SDK's per-call context: queries, headers, form fields, files and body parts.
package com.bytedance.rpc.context;

import com.bytedance.rpc.serialize.SerializedPart;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ContextHolder {
    private final Map<String, String> queries = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private final List<SerializedPart> parts = new ArrayList<>();
    private final boolean form;

    public ContextHolder(boolean form) {
        this.form = form;
    }

    public Map<String, String> getQueries() {
        return queries;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getFields() {
        return fields;
    }

    public Map<String, File> getFiles() {
        return files;
    }

    public List<SerializedPart> getParts() {
        return parts;
    }

    public boolean isForm() {
        return form;
    }

    /** Files go as multipart. */
    public boolean isMultipart() {
        return !files.isEmpty();
    }
}
