/*
 * Keeps recent output in a circular byte buffer so earlier bytes can be copied again, and passes
 * bytes on to an OutputStream in chunks. putByte and copyMatch write at writePos; when it reaches
 * windowSize, flushWindow sends the range from flushPos and both positions go back to 0.
 * setWindowSize must run before any write, and a stream must be set before a flush with pending
 * bytes.
 */
package com.bytedance.lynx.webview.lzma.window;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.IOException;
import java.io.OutputStream;

public class OutputWindow {
    public static ChangeQuickRedirect quickRedirect;
    byte[] buffer;
    OutputStream out;
    int windowSize;
    /**
     * Next slot to fill; bytes from flushPos up to here are not yet written out.
     */
    int writePos;
    int flushPos;

    public OutputWindow() {
        this.windowSize = 0;
    }

    /**
     * Reallocates only when the size differs or no buffer exists; a reused buffer keeps its old
     * bytes, but both positions restart at 0.
     */
    public void setWindowSize(int size) {
        if (this.buffer == null || this.windowSize != size) {
            this.buffer = new byte[size];
        }
        this.windowSize = size;
        this.flushPos = 0;
        this.writePos = 0;
    }

    public void setOutputStream(OutputStream stream) throws IOException {
        if (!PatchProxy.proxy(new Object[]{stream}, this, quickRedirect, false, 43904).isSupported) {
            // Closing first pushes pending bytes to the previous stream before switching.
            this.close();
            this.out = stream;
        }
    }

    public void close() throws IOException {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 43905).isSupported) {
            this.flushWindow();
            this.out = null;
        }
    }

    /**
     * keepData true leaves both positions as they are.
     */
    public void reset(boolean keepData) {
        if (!keepData) {
            this.writePos = 0;
            this.flushPos = 0;
        }
    }

    public void flushWindow() throws IOException {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 43906).isSupported) {
            int count = this.writePos - this.flushPos;
            if (count != 0) {
                this.out.write(this.buffer, this.flushPos, count);
                // A full window wraps, so writing restarts at the front.
                if (this.writePos >= this.windowSize) {
                    this.writePos = 0;
                }

                this.flushPos = this.writePos;
            }
        }
    }

    public void copyMatch(int distance, int length) throws IOException {
        if (!PatchProxy.proxy(new Object[]{new Integer(distance), new Integer(length)}, this, quickRedirect, false, 43907).isSupported) {
            // distance counts back from the last written byte: with writePos 10 and distance 2,
            // copying starts at 7. With writePos 1 and distance 4 in a 4096-byte window, -4 wraps
            // to 4092.
            int sourcePos = this.writePos - distance - 1;
            if (sourcePos < 0) {
                sourcePos += this.windowSize;
            }

            while (length != 0) {
                int size = this.windowSize;
                // the window is circular, so the source wraps around to the start
                if (sourcePos >= size) {
                    sourcePos = 0;
                }

                byte[] data = this.buffer;
                int targetPos = this.writePos;
                this.writePos = targetPos + 1;
                // Copying one byte at a time lets a match overlap its own output: distance 0 and
                // length 3 after "a" write "aaa".
                data[targetPos] = data[sourcePos];
                ++sourcePos;
                if (this.writePos >= size) {
                    this.flushWindow();
                }

                --length;
            }
        }
    }

    public void putByte(byte value) throws IOException {
        if (!PatchProxy.proxy(new Object[]{new Byte(value)}, this, quickRedirect, false, 43903).isSupported) {
            byte[] data = this.buffer;
            int targetPos = this.writePos;
            this.writePos = targetPos + 1;
            data[targetPos] = value;
            if (this.writePos >= this.windowSize) {
                this.flushWindow();
            }

        }
    }

    /**
     * distance 0 returns the last written byte; a negative index wraps to the end of the buffer.
     */
    public byte getPrevByte(int distance) {
        distance = this.writePos - distance - 1;
        byte[] data = this.buffer;
        if (distance < 0) {
            distance += this.windowSize;
        }

        return data[distance];
    }
}
