// Stand-in for the offline-package (Gecko) SDK's download sink (obfuscated name): where a downloaded file's bytes go.
package com.bytedance.geckox.buffer.a;

import java.io.IOException;

public interface b_2 {
    void write(byte[] buffer, int offset, int count) throws IOException;
}
