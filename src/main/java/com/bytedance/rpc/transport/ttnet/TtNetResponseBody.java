/*
 * Adapts a g body to the ResponseBody interface, passing mime type and length through and handing
 * out its input stream inside an anonymous InputStream. Apart from the PatchProxy guards, the
 * wrapper forwards every read, skip, mark and query call to the real stream. Its one added
 * behaviour is in close(), which closes the real stream and then fires the CloseCallback given to
 * the constructor. TtNetTransport relies on that callback to record success metrics, so a reader
 * that never closes the stream never triggers it.
 */
package com.bytedance.rpc.transport.ttnet;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.retrofit2.mime.g;
import com.bytedance.rpc.transport.CloseCallback;
import com.bytedance.rpc.transport.ResponseBody;

import java.io.IOException;
import java.io.InputStream;

public class TtNetResponseBody implements ResponseBody {

    /**
     * Static handle passed to the PatchProxy guards of the outer class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private g body;

    /**
     * May be null; close() checks it before calling.
     */
    private CloseCallback callback;

    public TtNetResponseBody(g body, CloseCallback callback) {
        this.body = body;
        this.callback = callback;
    }

    @Override
    public String getMimeType() {
        // As in every method here, a supported PatchProxy result is returned in place of the
        // normal work.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49337);
        if (result.isSupported) {
            return (String) result.result;
        }
        return body.mimeType();
    }

    @Override
    public long getLength() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49339);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Passed through unchanged, including any IOException from body.length().
        return body.length();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49338);
        if (result.isSupported) {
            return (InputStream) result.result;
        }
        // body.in() is called again on every getInputStream call, and each wrapper closes only the
        // stream it was created around.
        final InputStream stream = body.in();

        // Notifies the close callback once the stream is closed.
        return new InputStream() {
            // The anonymous wrapper has its own static handle, passed to the guards of its
            // methods.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int read() throws IOException {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        49329);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
                // Returns the real stream's byte or -1 unchanged, so end-of-stream detection works
                // as usual.
                return stream.read();
            }

            @Override
            public int read(byte[] b) throws IOException {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{b}, this, changeQuickRedirect, false,
                        49330);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
                return stream.read(b);
            }

            @Override
            public int read(byte[] b, int off, int len)
                    throws IOException {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{b, new Integer(off), new Integer(len)},
                        this, changeQuickRedirect, false, 49328);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
                // Forwarded with the caller's offset and length; no buffering is added, so each
                // call reaches the real stream.
                return stream.read(b, off, len);
            }

            @Override
            public long skip(long n) throws IOException {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(n)}, this,
                        changeQuickRedirect, false, 49335);
                if (proxyResult.isSupported) {
                    return (Long) proxyResult.result;
                }
                return stream.skip(n);
            }

            @Override
            public int available() throws IOException {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        49333);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
                return stream.available();
            }

            @Override
            public void close() throws IOException {
                // When the patch takes over, the real stream is not closed and the callback is not
                // fired.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49336).isSupported) {
                    return;
                }
                // The real stream is closed before the callback runs; if that close throws, the
                // callback is skipped and no success metrics follow for this response.
                stream.close();
                if (callback != null) {
                    callback.onClose();
                }
            }

            // mark, reset and markSupported all delegate, so mark and reset work exactly as far as
            // the real stream supports them.
            @Override
            public synchronized void mark(int readlimit) {
                if (PatchProxy.proxy(new Object[]{new Integer(readlimit)}, this, changeQuickRedirect, false, 49332)
                        .isSupported) {
                    return;
                }
                stream.mark(readlimit);
            }

            @Override
            public synchronized void reset() throws IOException {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49334).isSupported) {
                    return;
                }
                stream.reset();
            }

            @Override
            public boolean markSupported() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        49331);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                return stream.markSupported();
            }
        };
    }
}
