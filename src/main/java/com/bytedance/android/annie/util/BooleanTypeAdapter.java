/*
 * Gson adapter that reads JSON booleans, nulls and integers as Boolean, and writes a Boolean back
 * as a JSON boolean or null. Each public method first asks PatchProxy with the shared
 * patchRedirect, and returns its result instead of running the body when isSupported is set.
 */
package com.bytedance.android.annie.util;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanTypeAdapter extends  TypeAdapter {
    public  static ChangeQuickRedirect patchRedirect;
    public BooleanTypeAdapter() {
    }
    @Override
    public Object read(JsonReader in) throws IOException {
        return this.readBoolean(in);
    }
    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // value must be a Boolean or null, or this cast throws ClassCastException.
        this.writeBoolean(out, (Boolean)value);
    }
    public void writeBoolean(JsonWriter out, Boolean value) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{out, value}, this, patchRedirect, false, 9754);
        if (!proxyResult.isSupported) {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }

        }
    }
    public Boolean readBoolean(JsonReader in) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, patchRedirect, false, 9755);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else {
            JsonToken token = in.peek();
            boolean nonZero = false;
            switch(token) {
                case BOOLEAN:
                    return in.nextBoolean();
                case NULL:
                    in.nextNull();
                    return null;
                // For example 2 and -1 give TRUE and 0 gives FALSE; a number that does not fit an
                // int, such as 1.5, makes nextInt throw.
                case NUMBER:
                    // Any non-zero number counts as true
                    nonZero = in.nextInt() != 0;
                    return nonZero ? Boolean.TRUE : Boolean.FALSE;
                // Strings, arrays and objects are rejected, so a quoted "true" fails here.
                default:
                    throw new JsonParseException("Expected BOOLEAN or NUMBER but was " + token);
            }
        }
    }
}
