/*
 * Gives Gson an adapter for every enum type that writes each constant as a single JSON scalar and
 * reads it back. create inspects the enum once through reflection and stores a value plus its
 * BasicType for each constant. That value is the @SerializedName text if present, else a declared
 * field of type int, long, double, boolean or String, else toString(). write emits the stored
 * value with the matching JsonWriter overload, and read compares the incoming token text with each
 * stored value's toString(). Non-enum types get null, which leaves them to Gson's other factories.
 */
package com.bytedance.im.core.internal.utils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class EnumTypeAdapterFactory implements TypeAdapterFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pairs a serialized value with the BasicType that picks write's JsonWriter overload and the
     * boxed class the value is cast to.
     */
    static class ValueType {
        Object value;
        BasicType type;

        ValueType(Object value, BasicType type) {
            this.value = value;
            this.type = type;
        }
    }

    /**
     * Each v is the Class.getName() form of a supported field type, so "int" and "long" match
     * primitive fields only; a boxed Integer field, named "java.lang.Integer", is not picked.
     */
    enum BasicType {
        INT("int"),
        STRING("java.lang.String"),
        LONG("long"),
        DOUBLE("double"),
        BOOLEAN("boolean");

        public static ChangeQuickRedirect changeQuickRedirect;
        private String v;

        BasicType(String v) {
            this.v = v;
        }

        @Override
        public String toString() {
            return v;
        }
    }

    @SuppressWarnings( {"unchecked", "rawtypes"})
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{gson, type}, this, changeQuickRedirect, false, 39053);
        if (result.isSupported) {
            return (TypeAdapter) result.result;
        }
        Class<? super T> rawType = type.getRawType();
        if (!rawType.isEnum()) {
            return null;
        }

        // Keyed by enum constant and holding its serialized value; the adapter below captures it,
        // so it is built once per create call and only read afterwards.
        final Map<T, ValueType> nameToConstant = new HashMap<>();

        try {
            for (Object constant : rawType.getEnumConstants()) {
                if (constant == null) {
                    continue;
                }
                // This looks up the public field named by the constant's name(), so an overridden
                // toString() does not affect the lookup. An exception still ends the loop, and
                // later constants stay unmapped.
                Field enumField = constant.getClass().getField(((Enum<?>) constant).name());
                SerializedName annotation = enumField.getAnnotation(SerializedName.class);
                if (annotation != null) {
                    nameToConstant.put((T) constant, new ValueType(annotation.value(), BasicType.STRING));
                } else {
                    // first declared field of a supported type holds the serialized value
                    Field field = null;
                    // getDeclaredFields returns static and instance fields alike, in no order the
                    // platform guarantees, and the scan stops at the first one whose type name
                    // isBasicType accepts.
                    Field[] fields = constant.getClass().getDeclaredFields();
                    if (fields != null && fields.length > 0) {
                        for (Field f : fields) {
                            if (isBasicType(f.getType().getName())) {
                                field = f;
                                break;
                            }
                        }
                    }
                    // basicType cannot be null here because the same type name already passed
                    // isBasicType; setAccessible lets private fields be read.
                    if (field != null) {
                        field.setAccessible(true);
                        BasicType basicType = getBasicTypeByName(field.getType().getName());
                        Object value = null;
                        switch (basicType) {
                            case INT:
                                // The primitive getters box their result, so write later casts the
                                // value back to Integer, Long, Double or Boolean according to the
                                // stored BasicType.
                                value = field.getInt(constant);
                                break;
                            case LONG:
                                value = field.getLong(constant);
                                break;
                            case DOUBLE:
                                value = field.getDouble(constant);
                                break;
                            case STRING:
                                value = field.get(constant);
                                break;
                            case BOOLEAN:
                                value = field.getBoolean(constant);
                                break;
                        }
                        // Only the STRING case can yield null, when the field holds null; such a
                        // constant is left out of the map and is therefore written as JSON null.
                        if (value != null) {
                            nameToConstant.put((T) constant, new ValueType(value, basicType));
                        }
                    } else {
                        // Without a usable field the constant's toString() is stored, so an enum
                        // that overrides toString() serializes under that text rather than its
                        // name().
                        nameToConstant.put((T) constant, new ValueType(constant.toString(), BasicType.STRING));
                    }
                }
            }
        } catch (Throwable t) {
            // The failure is only logged; the adapter is still returned and works with whatever
            // entries were stored before it.
            ILogger.get().e("EnumTypeAdapterFactory", t);
        }

        return new TypeAdapter<T>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (PatchProxy.proxy(new Object[]{out, value}, this, changeQuickRedirect, false, 39048).isSupported) {
                    return;
                }
                if (value == null) {
                    out.nullValue();
                } else {
                    // A constant missing from the map is written as null.
                    ValueType t = nameToConstant.get(value);
                    if (t != null) {
                        switch (t.type) {
                            case INT:
                                out.value(((Integer) t.value).intValue());
                                break;
                            case DOUBLE:
                                out.value(((Double) t.value).doubleValue());
                                break;
                            case LONG:
                                out.value(((Long) t.value).longValue());
                                break;
                            case STRING:
                                out.value((String) t.value);
                                break;
                            case BOOLEAN:
                                out.value((Boolean) t.value);
                                break;
                        }
                    } else {
                        out.nullValue();
                    }
                }
            }

            @Override
            public T read(JsonReader in) throws IOException {
                PatchProxyResult readResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 39047);
                if (readResult.isSupported) {
                    return (T) readResult.result;
                }
                // The null token is consumed before returning, so the reader moves on to the next
                // value.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                // Boolean tokens become "true" or "false", and other tokens go through nextString,
                // which in Gson also returns a number token's text. So JSON 2 matches a stored INT
                // 2, but a stored double 1.0 matches only "1.0", not 1. An object or array token
                // makes nextString throw.
                String next = in.peek() == JsonToken.BOOLEAN ? String.valueOf(in.nextBoolean()) : in.nextString();
                // The scan is linear and returns the first match in HashMap order. If two
                // constants share a serialized value, which one comes back is not fixed. Text that
                // matches nothing yields null.
                for (Map.Entry<T, ValueType> entry : nameToConstant.entrySet()) {
                    if (entry.getValue() != null && entry.getValue().value != null && entry.getValue().value.toString().equals(next)) {
                        return entry.getKey();
                    }
                }
                return null;
            }
        };
    }

    /**
     * Exact string comparison against each BasicType.v: "java.lang.String" passes,
     * "java.lang.Long" does not.
     */
    private static boolean isBasicType(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 39051);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        for (int i = 0; i < BasicType.values().length; i++) {
            if (BasicType.values()[i].v.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the BasicType whose v equals name, or null when none does; create only calls it with
     * names isBasicType has accepted.
     */
    private BasicType getBasicTypeByName(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 39052);
        if (result.isSupported) {
            return (BasicType) result.result;
        }
        for (int i = 0; i < BasicType.values().length; i++) {
            if (BasicType.values()[i].v.equals(name)) {
                return BasicType.values()[i];
            }
        }
        return null;
    }
}
