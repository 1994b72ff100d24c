// Stand-in for the Flutter engine's JSONMethodCodec (the engine is not in this build).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Method calls as {"method": name, "args": value} and envelopes as [result] or [code, message,
 * details], UTF-8 JSON text. Map and List arguments arrive as JSONObject and JSONArray.
 */
public final class JSONMethodCodec implements MethodCodec {
    public static final JSONMethodCodec INSTANCE = new JSONMethodCodec();

    private JSONMethodCodec() {
    }

    @Override
    public ByteBuffer encodeMethodCall(MethodCall call) {
        try {
            JSONObject json = new JSONObject();
            json.put("method", call.method);
            json.put("args", wrap(call.arguments));
            return StringCodec.INSTANCE.encodeMessage(json.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public MethodCall decodeMethodCall(ByteBuffer message) {
        try {
            Object json = parse(message);
            if (json instanceof JSONObject) {
                JSONObject map = (JSONObject) json;
                Object method = map.get("method");
                Object arguments = map.opt("args");
                if (method instanceof String) {
                    return new MethodCall((String) method, arguments == JSONObject.NULL ? null : arguments);
                }
            }
            throw new IllegalArgumentException("Invalid method call: " + json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return StringCodec.INSTANCE.encodeMessage(new JSONArray().put(wrap(result)).toString());
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        return StringCodec.INSTANCE.encodeMessage(new JSONArray().put(errorCode)
                .put(wrap(errorMessage)).put(wrap(errorDetails)).toString());
    }

    @Override
    public void decodeEnvelope(ByteBuffer envelope, MethodChannel.Result result) {
        try {
            Object json = parse(envelope);
            if (json instanceof JSONArray && ((JSONArray) json).length() == 1) {
                result.success(unwrap(((JSONArray) json).opt(0)));
            } else if (json instanceof JSONArray && ((JSONArray) json).length() == 3
                    && ((JSONArray) json).get(0) instanceof String) {
                JSONArray array = (JSONArray) json;
                result.error(array.getString(0), (String) unwrap(array.opt(1)), unwrap(array.opt(2)));
            } else {
                throw new IllegalArgumentException("Invalid envelope: " + json);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    private static Object parse(ByteBuffer message) throws JSONException {
        // Flutter's JSON codec rejects text that goes on after the first value, but this stub
        // parses only the first value and ignores the rest.
        return new JSONTokener(StringCodec.INSTANCE.decodeMessage(message)).nextValue();
    }

    private static Object wrap(Object value) {
        return value == null ? JSONObject.NULL : JSONObject.wrap(value);
    }

    private static Object unwrap(Object value) {
        return value == JSONObject.NULL ? null : value;
    }
}
