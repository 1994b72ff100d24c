// Stand-in for the network stack's multipart body (obfuscated name): named parts written as multipart/form-data.
package com.bytedance.retrofit2.mime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class e_2 implements h {
    private final String boundary = UUID.randomUUID().toString();
    private final List<Object[]> parts = new ArrayList<>();

    public void a(String name, h part) {
        parts.add(new Object[]{name, part});
    }

    @Override
    public String fileName() {
        return null;
    }

    @Override
    public String mimeType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public long length() {
        return getBytes().length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        for (Object[] entry : parts) {
            h part = (h) entry[1];
            StringBuilder head = new StringBuilder("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(entry[0]).append('"');
            if (part.fileName() != null) {
                head.append("; filename=\"").append(part.fileName()).append('"');
            }
            head.append("\r\nContent-Type: ").append(part.mimeType() == null ? "application/octet-stream" : part.mimeType())
                    .append("\r\n\r\n");
            buffer.write(head.toString().getBytes(StandardCharsets.UTF_8));
            part.writeTo(buffer);
            buffer.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        buffer.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        buffer.writeTo(out);
    }
}
