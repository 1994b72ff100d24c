// Stand-in for the Flutter engine's StandardMessageCodec (the engine is not in this build).
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binary codec for null, Boolean, Integer, Long, Double, String, byte[], int[], long[], float[],
 * double[], List and Map. As on the Dart side, an integral value that fits 32 bits decodes as
 * Integer and a larger one as Long; Float, Short and Byte widen to Double and Integer.
 */
public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    /**
     * Flutter's codec uses type 5 for BigInteger, but this stub has no case for it, so a
     * BigInteger is rejected as unsupported.
     */
    private static final byte NULL = 0, TRUE = 1, FALSE = 2, INT = 3, LONG = 4, DOUBLE = 6,
            STRING = 7, BYTES = 8, INT_ARRAY = 9, LONG_ARRAY = 10, DOUBLE_ARRAY = 11, LIST = 12,
            MAP = 13, FLOAT_ARRAY = 14;

    @Override
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        writeValue(new DataOutputStream(bytes), message);
        return ByteBuffer.wrap(bytes.toByteArray());
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        Object value = readValue(message);
        if (message.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        return value;
    }

    /**
     * DataOutputStream writes big-endian, and readValue reads in the buffer's set order, which is
     * big-endian by default, while Flutter's codec uses the device's native byte order, so these
     * bytes do not match the engine's.
     */
    static void writeValue(DataOutputStream out, Object value) {
        try {
            if (value == null) {
                out.writeByte(NULL);
            } else if (value instanceof Boolean) {
                out.writeByte((Boolean) value ? TRUE : FALSE);
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte
                    || value instanceof Long) {
                long n = ((Number) value).longValue();
                // This stub writes a Long that fits in 32 bits as INT, so it reads back as
                // Integer, while Flutter's codec always writes a Long as LONG.
                if (n == (int) n) {
                    out.writeByte(INT);
                    out.writeInt((int) n);
                } else {
                    out.writeByte(LONG);
                    out.writeLong(n);
                }
            } else if (value instanceof Double || value instanceof Float) {
                out.writeByte(DOUBLE);
                out.writeDouble(((Number) value).doubleValue());
            } else if (value instanceof String) {
                out.writeByte(STRING);
                writeBytes(out, ((String) value).getBytes(StandardCharsets.UTF_8));
            } else if (value instanceof byte[]) {
                out.writeByte(BYTES);
                writeBytes(out, (byte[]) value);
            } else if (value instanceof int[]) {
                out.writeByte(INT_ARRAY);
                // This stub writes and skips no padding before array data, while Flutter's codec
                // aligns int and float arrays to 4 bytes and long and double arrays, like single
                // doubles, to 8.
                out.writeInt(((int[]) value).length);
                for (int n : (int[]) value) {
                    out.writeInt(n);
                }
            } else if (value instanceof long[]) {
                out.writeByte(LONG_ARRAY);
                out.writeInt(((long[]) value).length);
                for (long n : (long[]) value) {
                    out.writeLong(n);
                }
            } else if (value instanceof float[]) {
                out.writeByte(FLOAT_ARRAY);
                out.writeInt(((float[]) value).length);
                for (float n : (float[]) value) {
                    out.writeFloat(n);
                }
            } else if (value instanceof double[]) {
                out.writeByte(DOUBLE_ARRAY);
                out.writeInt(((double[]) value).length);
                for (double n : (double[]) value) {
                    out.writeDouble(n);
                }
            } else if (value instanceof List) {
                out.writeByte(LIST);
                out.writeInt(((List<?>) value).size());
                for (Object item : (List<?>) value) {
                    writeValue(out, item);
                }
            } else if (value instanceof Map) {
                out.writeByte(MAP);
                out.writeInt(((Map<?, ?>) value).size());
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    writeValue(out, entry.getKey());
                    writeValue(out, entry.getValue());
                }
            } else {
                throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '"
                        + value.getClass() + "'");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeBytes(DataOutputStream out, byte[] bytes) throws IOException {
        // This stub always writes lengths and sizes as a 4-byte int, while Flutter's codec writes
        // a size under 254 in a single byte.
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    static Object readValue(ByteBuffer in) {
        if (!in.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        byte type = in.get();
        switch (type) {
            case NULL:
                return null;
            case TRUE:
                return true;
            case FALSE:
                return false;
            case INT:
                return in.getInt();
            case LONG:
                return in.getLong();
            case DOUBLE:
                return in.getDouble();
            case STRING:
                return new String(readBytes(in), StandardCharsets.UTF_8);
            case BYTES:
                return readBytes(in);
            case INT_ARRAY: {
                int[] array = new int[in.getInt()];
                in.asIntBuffer().get(array);
                in.position(in.position() + 4 * array.length);
                return array;
            }
            case LONG_ARRAY: {
                long[] array = new long[in.getInt()];
                in.asLongBuffer().get(array);
                in.position(in.position() + 8 * array.length);
                return array;
            }
            case FLOAT_ARRAY: {
                float[] array = new float[in.getInt()];
                in.asFloatBuffer().get(array);
                in.position(in.position() + 4 * array.length);
                return array;
            }
            case DOUBLE_ARRAY: {
                double[] array = new double[in.getInt()];
                in.asDoubleBuffer().get(array);
                in.position(in.position() + 8 * array.length);
                return array;
            }
            case LIST: {
                int size = in.getInt();
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(readValue(in));
                }
                return list;
            }
            case MAP: {
                int size = in.getInt();
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    map.put(readValue(in), readValue(in));
                }
                return map;
            }
            default:
                throw new IllegalArgumentException("Message corrupted");
        }
    }

    private static byte[] readBytes(ByteBuffer in) {
        byte[] bytes = new byte[in.getInt()];
        in.get(bytes);
        return bytes;
    }
}
