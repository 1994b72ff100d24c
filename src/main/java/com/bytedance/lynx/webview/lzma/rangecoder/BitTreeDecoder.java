/*
 * Decodes fixed-width symbols bit by bit from a RangeDecoder through a binary tree of adaptive
 * probabilities, as used in LZMA. Nodes are numbered from 1 and node m has children 2m and 2m+1,
 * so probs holds 1 << numBits entries with index 0 unused. decode reads the most significant bit
 * first, the reverse methods read the least significant bit first, and decodeReverseAt works on a
 * caller's shared array at an offset. New arrays hold zeros until resetProbs sets them to the
 * starting probability.
 */
package com.bytedance.lynx.webview.lzma.rangecoder;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.IOException;

public class BitTreeDecoder {
  short[] probs;
  int     numBits;

  public BitTreeDecoder(int numBits) {
    this.numBits = numBits;
    probs = new short[1 << numBits];
  }

  public void resetProbs() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43959).isSupported) {
      return;
    }
    RangeDecoder.initProbs(probs);
  }

  public int decode(RangeDecoder rc) throws IOException {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rc}, this, changeQuickRedirect, false, 43956);
    if (proxyResult.isSupported) {
      return (Integer)proxyResult.result;
    } else {
      int m = 1;

      for(int bitIndex = this.numBits; bitIndex != 0; --bitIndex)
        m = (m << 1) + rc.decodeBit(this.probs, m);

      // m ends with a leading 1 above the symbol; numBits 3 with bits 1,0,1 gives m 1, 3, 6, 13
      // and returns 13 - 8 = 5.
      return m - (1 << this.numBits);
    }
  }

  public int decodeReverse(RangeDecoder rc) throws IOException {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rc}, this, changeQuickRedirect, false, 43958);
    if (proxyResult.isSupported) {
      return (Integer)proxyResult.result;
    } else {
      int m = 1;
      int symbol = 0;

      for(int i = 0; i < this.numBits; ++i) {
        int bit = rc.decodeBit(this.probs, m);
        m = (m << 1) + bit;
        // The first bit lands in bit 0; bits 1,0,1 give symbol 1 | 0 | 4 = 5, while m still walks
        // the tree as in decode.
        symbol |= bit << i;
      }

      return symbol;
    }
  }

  public static int decodeReverseAt(short[] probs, int pos, RangeDecoder rc, int numBits)
      throws IOException {
    PatchProxyResult proxyResult = PatchProxy
        .proxy(new Object[]{probs, pos, rc, numBits}, null, changeQuickRedirect, true,
            43957);
    if (proxyResult.isSupported) {
      return (Integer)proxyResult.result;
    } else {
      int m = 1;
      int symbol = 0;

      for(int i = 0; i < numBits; ++i) {
        // Indexes pos + 1 up to pos + (1 << numBits) - 1 of the shared array.
        int bit = rc.decodeBit(probs, pos + m);
        m = (m << 1) + bit;
        symbol |= bit << i;
      }

      return symbol;
    }
  }

  public static ChangeQuickRedirect changeQuickRedirect;
}
