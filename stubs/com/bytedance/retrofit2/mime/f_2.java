// Stand-in for the TTNet Retrofit SDK's TypedFile, under the caller's obfuscated name.
package com.bytedance.retrofit2.mime;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** A file body or part. */
public class f_2 implements h {
    private final String mimeType;
    private final File file;

    public f_2(String mimeType, File file) {
        this.mimeType = mimeType;
        this.file = file;
    }

    @Override
    public String mimeType() {
        return mimeType;
    }

    @Override
    public byte[] getBytes() {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    @Override
    public String fileName() {
        return file.getName();
    }
}
