/*
 * Range decoder of the LZMA kind that keeps a 32-bit range and code and shifts in an input byte
 * whenever the range's top byte becomes zero. setInput must come before init, which loads the
 * first bytes and opens the full range. decodeBit decodes one bit against an adaptive 11-bit
 * probability and updates it; decodeDirectBits decodes bits with even odds and no model.
 */
package com.bytedance.lynx.webview.lzma.rangecoder;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.IOException;
import java.io.InputStream;

public class RangeDecoder {
  InputStream input;
  int         range;
  int         code;

  /**
   * 1024 is half of the 2048 scale, so every bit starts at even odds.
   */
  public static void initProbs(short[] probs) {
    for(int i = 0; i < probs.length; ++i)
      probs[i] = (short)1024;
  }

  public final void setInput(InputStream newInput) {
    this.input = newInput;
  }

  public final void clearInput() {
    this.input = null;
  }

  public final void init() throws IOException {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43969).isSupported) {
      return;
    }
    this.code = 0;
    // -1 is 0xFFFFFFFF read as unsigned, the full range.
    this.range = -1;
    for(int i = 0; i < 5; ++i) {
      // Five bytes are read, but the first one is shifted out of the 32-bit int, so code holds the
      // last four.
      this.code = this.code << 8 | this.input.read();
    }
  }

  public final int decodeDirectBits(int numTotalBits) throws IOException {
    PatchProxyResult proxyResult = PatchProxy
        .proxy(new Object[]{new Integer(numTotalBits)}, this, changeQuickRedirect, false,
            43968);
    if (proxyResult.isSupported) {
      return (Integer)proxyResult.result;
    } else {
      int result = 0;

      int remaining;
      for(remaining = numTotalBits; remaining != 0; --remaining) {
        this.range >>>= 1;
        // bit is the sign of code - range: 1 when code is below the halved range, which decodes as
        // 0.
        int bit = this.code - this.range >>> 31;
        // bit - 1 is 0 or all ones, so range is subtracted only when code lies in the upper half.
        this.code -= this.range & bit - 1;
        result = result << 1 | 1 - bit;
        // -16777216 is 0xFF000000; once the top byte is empty, one more byte is read and range
        // grows by 256.
        if ((this.range & -16777216) == 0) {
          this.code = this.code << 8 | this.input.read();
          this.range <<= 8;
        }
      }

      return result;
    }
  }

  public int decodeBit(short[] probs, int index) throws IOException {
    PatchProxyResult proxyResult = PatchProxy
        .proxy(new Object[]{probs, new Integer(index)}, this, changeQuickRedirect, false,
            43967);
    if (proxyResult.isSupported) {
      return (Integer)proxyResult.result;
    } else {
      short prob = probs[index];
      // The bound splits range in proportion prob/2048, with prob the chance of a 0.
      int newBound = (this.range >>> 11) * prob;
      // unsigned comparison of code against the bound
      if ((this.code ^ -2147483648) < (newBound ^ -2147483648)) {
        this.range = newBound;
        // Moves prob toward 2048 by 1/32 of the gap: prob 1024 becomes 1024 + 32 = 1056.
        probs[index] = (short)(prob + (2048 - prob >>> 5));
        if ((this.range & -16777216) == 0) {
          this.code = this.code << 8 | this.input.read();
          this.range <<= 8;
        }

        return 0;
      } else {
        this.range -= newBound;
        this.code -= newBound;
        // Lowers prob by 1/32 of itself: prob 1024 becomes 1024 - 32 = 992.
        probs[index] = (short)(prob - (prob >>> 5));
        if ((this.range & -16777216) == 0) {
          this.code = this.code << 8 | this.input.read();
          this.range <<= 8;
        }

        return 1;
      }
    }
  }

  public static ChangeQuickRedirect changeQuickRedirect;
}
