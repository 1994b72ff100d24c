// Stand-in for the websocket channel SDK's frame: ids, service/method, headers and payload, written as a protobuf Frame (fields 1-8).
package com.bytedance.common.wschannel.model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.ByteString;

public class WsChannelMsg {
    private int channelId;
    private long seqId;
    private long logId;
    private int service;
    private int method;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String payloadEncoding;
    private String payloadType;
    private byte[] payload;

    public int getChannelId() {
        return channelId;
    }

    public int getMethod() {
        return method;
    }

    public byte[] getPayload() {
        return payload;
    }

    public long getSeqId() {
        return seqId;
    }

    public long getLogId() {
        return logId;
    }

    public int getService() {
        return service;
    }

    public String getPayloadType() {
        return payloadType;
    }

    public String getPayloadEncoding() {
        return payloadEncoding;
    }

    /** The headers in the order they were added; null when the frame has none. */
    public List<Header> getHeaders() {
        if (headers.isEmpty()) {
            return null;
        }
        List<Header> list = new ArrayList<>();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            list.add(new Header(header.getKey(), header.getValue()));
        }
        return list;
    }

    public static final class Header {
        private final String key;
        private final String value;

        Header(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /** The frame as sent on the socket: seqid 1, logid 2, service 3, method 4, headers 5 (key 1, value 2), payload_encoding 6, payload_type 7, payload 8. */
    public ByteString toFrame() {
        try {
            Buffer buffer = new Buffer();
            ProtoWriter writer = new ProtoWriter(buffer);
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, seqId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, logId);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, service);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, method);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                Buffer entry = new Buffer();
                ProtoWriter entryWriter = new ProtoWriter(entry);
                ProtoAdapter.STRING.encodeWithTag(entryWriter, 1, header.getKey());
                ProtoAdapter.STRING.encodeWithTag(entryWriter, 2, header.getValue());
                ProtoAdapter.BYTES.encodeWithTag(writer, 5, entry.readByteString());
            }
            ProtoAdapter.STRING.encodeWithTag(writer, 6, payloadEncoding);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, payloadType);
            ProtoAdapter.BYTES.encodeWithTag(writer, 8, payload == null ? null : ByteString.of(payload));
            return buffer.readByteString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static WsChannelMsg fromFrame(int channelId, ByteString frame) throws IOException {
        Builder builder = Builder.create(channelId);
        ProtoReader reader = new ProtoReader(new Buffer().write(frame));
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1; ) {
            switch (tag) {
                case 1: builder.setSeqId(ProtoAdapter.UINT64.decode(reader)); break;
                case 2: builder.setLogId(ProtoAdapter.UINT64.decode(reader)); break;
                case 3: builder.setService(ProtoAdapter.INT32.decode(reader)); break;
                case 4: builder.setMethod(ProtoAdapter.INT32.decode(reader)); break;
                case 5: {
                    ProtoReader entry = new ProtoReader(new Buffer().write(ProtoAdapter.BYTES.decode(reader)));
                    long entryToken = entry.beginMessage();
                    String key = null;
                    String value = null;
                    for (int entryTag; (entryTag = entry.nextTag()) != -1; ) {
                        if (entryTag == 1) key = ProtoAdapter.STRING.decode(entry);
                        else if (entryTag == 2) value = ProtoAdapter.STRING.decode(entry);
                        else entry.skip();
                    }
                    entry.endMessageAndGetUnknownFields(entryToken);
                    builder.addHeader(key, value);
                    break;
                }
                case 6: builder.setPayloadEncoding(ProtoAdapter.STRING.decode(reader)); break;
                case 7: builder.setPayloadType(ProtoAdapter.STRING.decode(reader)); break;
                case 8: builder.setPayload(ProtoAdapter.BYTES.decode(reader).toByteArray()); break;
                default: reader.skip();
            }
        }
        reader.endMessageAndGetUnknownFields(token);
        return builder.build();
    }

    public static class Builder {
        private final WsChannelMsg msg = new WsChannelMsg();

        public static Builder create(int channelId) {
            Builder builder = new Builder();
            builder.msg.channelId = channelId;
            return builder;
        }

        public Builder setSeqId(long seqId) {
            msg.seqId = seqId;
            return this;
        }

        public Builder setLogId(long logId) {
            msg.logId = logId;
            return this;
        }

        public Builder setService(int service) {
            msg.service = service;
            return this;
        }

        public Builder setMethod(int method) {
            msg.method = method;
            return this;
        }

        public Builder setPayloadEncoding(String payloadEncoding) {
            msg.payloadEncoding = payloadEncoding;
            return this;
        }

        public Builder setPayloadType(String payloadType) {
            msg.payloadType = payloadType;
            return this;
        }

        public Builder setPayload(byte[] payload) {
            msg.payload = payload;
            return this;
        }

        public Builder addHeader(String key, String value) {
            msg.headers.put(key, value);
            return this;
        }

        public WsChannelMsg build() {
            return msg;
        }
    }
}
