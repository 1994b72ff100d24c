/*
 * Round-trips data through the XZ library's LZMAOutputStream and LzmaDecoder. The header is parsed
 * by hand: the 5 property bytes go to setDecoderProperties and the 8 size bytes are skipped,
 * because decode is given the length directly.
 */
package com.bytedance.lynx.webview.lzma.decoder

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.tukaani.xz.LZMA2Options
import org.tukaani.xz.LZMAOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/**
 * A .lzma stream (5 property bytes, 8 size bytes, then the data) written by another LZMA encoder
 * decodes to the original bytes; bad properties are refused.
 */
class LzmaDecoderTest {
    @Test
    fun decodesAnLzmaStreamAndRefusesBadProperties() {
        // Runs of abcabcabc repeated 0 to 4 times give the encoder repeats to match; entry 7, for
        // example, adds two runs after "kernel-7;".
        val original = buildString {
            repeat(400) { append("kernel-$it;").append("abcabcabc".repeat(it % 5)) }
        }.toByteArray()
        val packed = ByteArrayOutputStream().also { out ->
            LZMAOutputStream(out, LZMA2Options(6), original.size.toLong()).use { it.write(original) }
        }.toByteArray()

        val input = ByteArrayInputStream(packed)
        val properties = ByteArray(5).also { input.read(it) }
        input.skip(8)
        val decoder = LzmaDecoder()
        assertTrue(decoder.setDecoderProperties(properties))
        val output = ByteArrayOutputStream()
        assertTrue(decoder.decode(input, output, original.size.toLong()))
        assertArrayEquals(original, output.toByteArray())

        // Two bytes are too few for the property header, and a first byte of 255 (-1 as a signed
        // byte) is above 224, the largest valid LZMA lc/lp/pb value.
        assertFalse(LzmaDecoder().setDecoderProperties(byteArrayOf(93, 0)))
        assertFalse(LzmaDecoder().setDecoderProperties(byteArrayOf(-1, 0, 0, 1, 0)))
    }
}
