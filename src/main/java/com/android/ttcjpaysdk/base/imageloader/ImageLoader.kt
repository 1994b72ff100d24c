/*
 * Downloads an image over the network and decodes it into a Bitmap for a caller's listener.
 * loadImage checks the URL and hands it, with a BitmapDecodeCallback, to NetworkRequests.download.
 * The callback decodes the returned stream, falling back to buffering its bytes, and reports the
 * result, or null on failure, through ImageLoadListener.
 */
package com.android.ttcjpaysdk.base.imageloader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.android.ttcjpaysdk.base.network.NetworkRequests
import com.android.ttcjpaysdk.base.network.NetworkStreamCallback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.io.ByteArrayOutputStream
import java.io.InputStream

class ImageLoader {

    fun loadImage(url: String?, listener: ImageLoadListener?) {
        // A null, empty or unparsable URL returns without making any request, so the listener is
        // never called in that case.
        if (!TextUtils.isEmpty(url) && url?.toHttpUrlOrNull() != null) {
            NetworkRequests.download(
                url,
                BitmapDecodeCallback(listener)
            )
        }
    }

    private class BitmapDecodeCallback(private val listener: ImageLoadListener?) :
        NetworkStreamCallback {

        /**
         * Failure and a null stream call the listener directly on the calling thread, while
         * success posts to the main thread.
         */
        override fun onFailure() {
            listener?.onBitmapLoaded(null)
        }

        override fun onSuccess(stream: InputStream?) {
            if (stream == null) {
                listener?.onBitmapLoaded(null)
                return
            }
            var bitmap: Bitmap? = BitmapFactory.decodeStream(stream)
            if (bitmap == null) {
                // 直接解码失败时，读入剩余字节后再解码
                val byteArrayOutputStream = ByteArrayOutputStream()
                val buffer = ByteArray(1024 * 2)
                var readLength: Int
                // Copies whatever the stream still yields, up to 2048 bytes per read, into memory;
                // finally runs even if a read throws, so the bytes read so far are still decoded.
                try {
                    readLength = stream.read(buffer, 0, 1024 * 2)
                    while (readLength != -1) {
                        byteArrayOutputStream.write(buffer, 0, readLength)
                        readLength = stream.read(buffer, 0, 1024 * 2)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    val bytes = byteArrayOutputStream.toByteArray()
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    byteArrayOutputStream.close()
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeStream(stream)
                    }
                }
            }
            // The listener gets the result on the main looper even when bitmap is still null, and
            // the stream is closed right after posting.
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    listener?.onBitmapLoaded(bitmap)
                }
            })
            stream.close()
        }

    }

    interface ImageLoadListener {
        fun onBitmapLoaded(bitmap: Bitmap?)
    }
}
