// Stand-in for the TTNet Retrofit SDK's named file body (the obfuscated face is f_2).
package com.bytedance.retrofit2.mime;

import java.io.File;

public class TypedFile extends f_2 implements TypedOutput {
    public TypedFile(String mimeType, File file) {
        super(mimeType, file);
    }
}
