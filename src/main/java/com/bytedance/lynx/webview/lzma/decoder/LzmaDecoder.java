/*
 * Decodes an LZMA stream. setDecoderProperties turns the five-byte header into literal-context
 * settings, a position-state count and a dictionary size, and must succeed before decode, because
 * resetState and every write use the literal coders and window buffer it allocates. decode then
 * pulls range-coded bits from the input and at each step chooses a literal byte, a new match or a
 * repeat of one of four recent distances. All output goes through the circular OutputWindow, whose
 * bytes are also the match source. Adaptive probabilities are reset at the start of each decode
 * call.
 */
package com.bytedance.lynx.webview.lzma.decoder;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.lynx.webview.lzma.rangecoder.BitTreeDecoder;
import com.bytedance.lynx.webview.lzma.rangecoder.RangeDecoder;
import com.bytedance.lynx.webview.lzma.window.OutputWindow;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LzmaDecoder {
    /**
     * Shared hook read by PatchProxy.proxy; when a call reports isSupported, the method returns
     * the proxied result and skips its own body.
     */
    public static ChangeQuickRedirect quickRedirect;
    OutputWindow outWindow = new OutputWindow();
    RangeDecoder rangeDecoder = new RangeDecoder();
    /**
     * One probability per state and position state: 12 states times up to 16 position states,
     * indexed (state << 4) + posState.
     */
    short[] isMatchProbs = new short[192];
    /**
     * This array and the next three hold one probability per state, indexed by state alone.
     */
    short[] isRepProbs = new short[12];
    short[] isRepG0Probs = new short[12];
    short[] isRepG1Probs = new short[12];
    short[] isRepG2Probs = new short[12];
    /**
     * Same layout and index as isMatchProbs, so decode reuses probIndex for it.
     */
    short[] isRep0LongProbs = new short[192];
    /**
     * One 6-bit tree per length class, each yielding a slot from 0 to 63.
     */
    BitTreeDecoder[] posSlotDecoders = new BitTreeDecoder[4];
    /**
     * Reverse-bit probabilities for the low distance bits of slots 4 to 13.
     */
    short[] posDecoders = new short[114];
    /**
     * Decodes the lowest 4 distance bits, reversed, for slots 14 and up.
     */
    BitTreeDecoder alignDecoder = new BitTreeDecoder(4);
    LenDecoder lenDecoder = new LenDecoder();
    LenDecoder repLenDecoder = new LenDecoder();
    LiteralDecoder literalDecoder = new LiteralDecoder();
    /**
     * Starts at -1 so the first setDictSize with any non-negative size always sizes the window.
     */
    int dictSize = -1;
    int distanceLimit = -1;
    /**
     * Keeps the low pb bits of the output position to select a position state.
     */
    int posMask;

    public LzmaDecoder() {
        for(int index = 0; index < 4; ++index) {
            this.posSlotDecoders[index] = new BitTreeDecoder(6);
        }

    }

    /**
     * Rejects a negative size, which arises when the top byte of the header's size field has its
     * high bit set. A changed size sets distanceLimit to at least 1 and the window to at least
     * 4096 bytes: a size of 0 gives limit 1 and window 4096, while 65536 gives 65536 for both. An
     * unchanged size leaves the window untouched.
     */
    boolean setDictSize(int size) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(size)}, this, quickRedirect, false, 43916);
        if (result.isSupported) {
            return (Boolean)result.result;
        } else if (size < 0) {
            return false;
        } else {
            if (this.dictSize != size) {
                this.dictSize = size;
                size = this.distanceLimit = Math.max(this.dictSize, 1);
                this.outWindow.setWindowSize(Math.max(size, 4096));
            }

            return true;
        }
    }

    /**
     * lc above 8, or lp or pb above 4, is rejected before anything is allocated. For pb 2 there
     * are 1 << 2 = 4 position states and posMask is 3, so output position 6 uses position state 2.
     */
    boolean setProperties(int lc, int lp, int pb) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(lc), new Integer(lp), new Integer(pb)}, this, quickRedirect, false, 43918);
        if (result.isSupported) {
            return (Boolean)result.result;
        } else if (lc <= 8 && lp <= 4 && pb <= 4) {
            this.literalDecoder.init(lp, lc);
            int numPosStates = 1 << pb;
            this.lenDecoder.setPosStates(numPosStates);
            this.repLenDecoder.setPosStates(numPosStates);
            this.posMask = numPosStates - 1;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Puts every adaptive probability back to its starting value and rewinds the window positions;
     * literalDecoder.reset needs the coders built by setProperties. The range decoder is
     * initialized last, after decode has handed it the input stream.
     */
    void resetState() throws IOException {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 43919).isSupported) {
            this.outWindow.reset(false);
            RangeDecoder.initProbs(this.isMatchProbs);
            RangeDecoder.initProbs(this.isRep0LongProbs);
            RangeDecoder.initProbs(this.isRepProbs);
            RangeDecoder.initProbs(this.isRepG0Probs);
            RangeDecoder.initProbs(this.isRepG1Probs);
            RangeDecoder.initProbs(this.isRepG2Probs);
            RangeDecoder.initProbs(this.posDecoders);
            this.literalDecoder.reset();

            for(int index = 0; index < 4; ++index) {
                this.posSlotDecoders[index].resetProbs();
            }

            this.lenDecoder.reset();
            this.repLenDecoder.reset();
            this.alignDecoder.resetProbs();
            this.rangeDecoder.init();
        }
    }

    /**
     * A negative outSize means the length is unknown, so only the end marker stops the loop;
     * otherwise decoding stops once nowPos reaches outSize. Returns false when a distance points
     * before the start of output or past distanceLimit, or when a negative distance other than the
     * end marker appears; returns true after flushing and closing the window.
     */
    public boolean decode(InputStream input, OutputStream output, long outSize) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input, output, new Long(outSize)}, this, quickRedirect, false, 43917);
        if (result.isSupported) {
            return (Boolean)result.result;
        } else {
            this.rangeDecoder.setInput(input);
            this.outWindow.setOutputStream(output);
            this.resetState();
            // The rep values hold distances minus one, since copyMatch and getPrevByte add one
            // themselves; rep0 of 0 means the previous byte. prevByte starts at 0, so the first
            // literal uses the coder for a zero context.
            int state = LzmaStateTable.initialState();
            byte prevByte = 0;
            int rep2 = 0;
            int rep1 = 0;
            int rep0 = 0;
            int rep3 = 0;
            long nowPos = 0L;

            while(outSize < 0L || nowPos < outSize) {
                int pos = (int)nowPos;
                // With posMask 3 and nowPos 6, posState is 2.
                int posState = this.posMask & pos;
                RangeDecoder decoder = this.rangeDecoder;
                short[] matchProbs = this.isMatchProbs;
                int probIndex = (state << 4) + posState;
                if (decoder.decodeBit(matchProbs, probIndex) == 0) {
                    // When the state is not a literal state, the byte at distance rep0 guides the
                    // decoding through decodeMatched.
                    LiteralDecoder.LiteralCoder coder = this.literalDecoder.getSubcoder(pos, prevByte);
                    if (!LzmaStateTable.isLiteralState(state)) {
                        prevByte = coder.decodeMatched(this.rangeDecoder, this.outWindow.getPrevByte(rep0));
                    } else {
                        prevByte = coder.decodeNormal(this.rangeDecoder);
                    }

                    this.outWindow.putByte(prevByte);
                    state = LzmaStateTable.nextLiteralState(state);
                    ++nowPos;
                    continue;
                }

                int len;
                // A 1 here means a distance taken from the rep list rather than a new one.
                if (this.rangeDecoder.decodeBit(this.isRepProbs, state) == 1) {
                    if (this.rangeDecoder.decodeBit(this.isRepG0Probs, state) == 0) {
                        if (this.rangeDecoder.decodeBit(this.isRep0LongProbs, probIndex) == 0) {
                            // a single byte repeated from rep0
                            state = LzmaStateTable.nextShortRepState(state);
                            len = 1;
                        } else {
                            // 0 marks that the length still has to be read from repLenDecoder
                            // below.
                            len = 0;
                        }
                    } else {
                        // move the chosen older distance to the front of the list
                        if (this.rangeDecoder.decodeBit(this.isRepG1Probs, state) != 0) {
                            // Choosing rep3 turns (a, b, c, d) into (d, a, b, c) through the three
                            // swaps; choosing rep2 gives (c, a, b, d); choosing rep1 gives (b, a,
                            // c, d).
                            if (this.rangeDecoder.decodeBit(this.isRepG2Probs, state) != 0) {
                                int swap = rep3;
                                rep3 = rep2;
                                rep2 = swap;
                            }

                            int swap = rep1;
                            rep1 = rep2;
                            rep2 = swap;
                        }

                        len = 0;
                        int swap = rep0;
                        rep0 = rep1;
                        rep1 = swap;
                    }

                    // A short rep has already set len to 1 and its own state, so only the other
                    // repeat cases read a length here.
                    if (len == 0) {
                        // Decoded lengths start at 0 while the shortest match is 2, so 2 is added.
                        len = this.repLenDecoder.decode(this.rangeDecoder, posState) + 2;
                        state = LzmaStateTable.nextRepState(state);
                    }
                } else {
                    // LenDecoder yields 0 to 271, so a new match spans 2 to 273 bytes.
                    len = this.lenDecoder.decode(this.rangeDecoder, posState) + 2;
                    state = LzmaStateTable.nextMatchState(state);
                    int posSlot = this.posSlotDecoders[LzmaStateTable.getLenToPosState(len)].decode(this.rangeDecoder);
                    if (posSlot >= 4) {
                        // For slot 9, numDirectBits is 3 and base is (1 | 2) << 3 = 24, so the
                        // distance lies in 24 to 31.
                        int numDirectBits = (posSlot >> 1) - 1;
                        int base = (posSlot & 1 | 2) << numDirectBits;
                        int distance;
                        // Slots 4 to 13 read all their extra bits through adaptive probabilities.
                        if (posSlot < 14) {
                            distance = base + BitTreeDecoder.decodeReverseAt(this.posDecoders, base - posSlot - 1, this.rangeDecoder, numDirectBits);
                        } else {
                            RangeDecoder directDecoder = this.rangeDecoder;
                            // Slot 14 has 6 extra bits: base 128, plus 2 direct bits shifted left
                            // by 4, plus 4 aligned bits, covering 128 to 191.
                            numDirectBits -= 4;
                            distance = base + (directDecoder.decodeDirectBits(numDirectBits) << 4) + this.alignDecoder.decodeReverse(this.rangeDecoder);
                            // Slot 63 has base 3 << 30, which is negative as an int, so only all
                            // extra bits set produce -1; any other negative result is rejected.
                            if (distance < 0) {
                                // -1 marks the end of the stream
                                if (distance == -1) {
                                    break;
                                }

                                return false;
                            }
                        }

                        // The new distance goes to the front and the oldest, rep3, is dropped.
                        rep3 = rep2;
                        rep2 = rep1;
                        rep1 = rep0;
                        rep0 = distance;
                    } else {
                        // Slots 0 to 3 carry no extra bits; the distance equals the slot.
                        rep3 = rep2;
                        rep2 = rep1;
                        rep1 = rep0;
                        rep0 = posSlot;
                    }
                }

                // rep0 >= nowPos would read before the first output byte: at nowPos 5, rep0 of 5
                // asks for the byte 6 back. rep0 >= distanceLimit would reach past the dictionary.
                if (rep0 >= nowPos || rep0 >= this.distanceLimit) {
                    return false;
                }

                this.outWindow.copyMatch(rep0, len);
                nowPos += (long)len;
                // The last copied byte becomes the literal context for the next step.
                prevByte = this.outWindow.getPrevByte(0);
            }

            // Writes out bytes still held in the window, then drops the output and input stream
            // references.
            this.outWindow.flushWindow();
            this.outWindow.close();
            this.rangeDecoder.clearInput();
            return true;
        }
    }

    /**
     * Header byte 0 packs lc, lp and pb, and bytes 1 to 4 hold the dictionary size; fewer than
     * five bytes fails at once.
     */
    public boolean setDecoderProperties(byte[] properties) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{properties}, this, quickRedirect, false, 43920);
        if (result.isSupported) {
            return (Boolean)result.result;
        } else if (properties.length < 5) {
            return false;
        } else {
            // For a first byte of 93: lc is 93 % 9 = 3, 93 / 9 = 10, lp is 10 % 5 = 0, and pb is
            // 10 / 5 = 2.
            int value = properties[0] & 255;
            int lc = value % 9;
            value /= 9;
            int lp = value % 5;
            value /= 5;
            int dictionarySize = 0;

            // the dictionary size is stored little-endian in the next four bytes
            for(int index = 0; index < 4; ++index) {
                // Bytes 00 00 10 00 give 0x10 << 16 = 1048576.
                dictionarySize += (properties[index + 1] & 255) << index * 8;
            }

            // pb is whatever remains after the two divisions and can reach 5, which setProperties
            // rejects.
            if (!this.setProperties(lc, lp, value)) {
                return false;
            } else {
                return this.setDictSize(dictionarySize);
            }
        }
    }

    /**
     * Length decoder: choice bit 0 selects lowCoder for 0 to 7; otherwise choice bit 1 selects
     * midCoder for 8 to 15 or highCoder for 16 to 271. Low and mid trees are kept per position
     * state, while the high tree is shared.
     */
    static class LenDecoder {
        public static ChangeQuickRedirect quickRedirect;
        short[] choice = new short[2];
        BitTreeDecoder[] lowCoder = new BitTreeDecoder[16];
        BitTreeDecoder[] midCoder = new BitTreeDecoder[16];
        BitTreeDecoder highCoder = new BitTreeDecoder(8);
        int numPosStates = 0;

        /**
         * Only grows: trees for states already built are kept, so a smaller pb leaves the extra
         * trees in place. The 16-entry arrays fit the largest count, 1 << 4 position states.
         */
        public void setPosStates(int count) {
            if (!PatchProxy.proxy(new Object[]{new Integer(count)}, this, quickRedirect, false, 43908).isSupported) {
                while(this.numPosStates < count) {
                    this.lowCoder[this.numPosStates] = new BitTreeDecoder(3);
                    this.midCoder[this.numPosStates] = new BitTreeDecoder(3);
                    ++this.numPosStates;
                }

            }
        }

        /**
         * Resets only the trees built so far by setPosStates.
         */
        public void reset() {
            if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 43910).isSupported) {
                RangeDecoder.initProbs(this.choice);

                for(int index = 0; index < this.numPosStates; ++index) {
                    this.lowCoder[index].resetProbs();
                    this.midCoder[index].resetProbs();
                }

                this.highCoder.resetProbs();
            }
        }

        public int decode(RangeDecoder decoder, int posState) throws IOException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{decoder, new Integer(posState)}, this, quickRedirect, false, 43909);
            if (result.isSupported) {
                return (Integer)result.result;
            } else if (decoder.decodeBit(this.choice, 0) == 0) {
                return this.lowCoder[posState].decode(decoder);
            } else {
                int len;
                if (decoder.decodeBit(this.choice, 1) == 0) {
                    // Mid lengths are 8 plus a 3-bit value, so 8 to 15.
                    len = 8 + this.midCoder[posState].decode(decoder);
                } else {
                    // High lengths are 16 plus an 8-bit value, so 16 to 271.
                    len = 16 + this.highCoder.decode(decoder);
                }

                return len;
            }
        }
    }

    /**
     * Holds 1 << (lc + lp) literal coders, chosen by the low lp bits of the position and the top
     * lc bits of the previous byte.
     */
    static class LiteralDecoder {
        public static ChangeQuickRedirect quickRedirect;
        LiteralDecoder.LiteralCoder[] coders;
        int lc;
        int lp;
        int lpMask;

        public void reset() {
            if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 43915).isSupported) {
                // The shift binds after the addition, so lc 3 and lp 0 give 1 << 3 = 8 coders.
                int count = 1 << this.lc + this.lp;

                for(int index = 0; index < count; ++index) {
                    this.coders[index].reset();
                }

            }
        }

        LiteralDecoder.LiteralCoder getSubcoder(int pos, byte prevByte) {
            // With lc 3, lp 0 and previous byte 225, the index is 0 + (225 >>> 5) = 7.
            int lowPos = this.lpMask & pos;
            LiteralDecoder.LiteralCoder[] subcoders = this.coders;
            int contextBits = this.lc;
            return subcoders[(lowPos << contextBits) + ((prevByte & 255) >>> 8 - contextBits)];
        }

        /**
         * Rebuilds the coders only when none exist or lc or lp changed; otherwise the existing
         * coders stay and reset clears their probabilities later.
         */
        public void init(int lp, int lc) {
            if (!PatchProxy.proxy(new Object[]{new Integer(lp), new Integer(lc)}, this, quickRedirect, false, 43914).isSupported) {
                if (this.coders == null || this.lc != lc || this.lp != lp) {
                    this.lp = lp;
                    this.lpMask = (1 << lp) - 1;
                    this.lc = lc;
                    int count = 1 << lc + lp;
                    this.coders = new LiteralDecoder.LiteralCoder[count];

                    for(int index = 0; index < count; ++index) {
                        this.coders[index] = new LiteralDecoder.LiteralCoder();
                    }

                }
            }
        }

        /**
         * 768 probabilities: indices 1 to 255 form the plain 8-level bit tree, and 256 to 767 hold
         * two more trees used while the decoded bits still agree with a match byte whose current
         * bit is 0 or 1.
         */
        static class LiteralCoder {
            public static ChangeQuickRedirect quickRedirect;
            short[] probs = new short[768];

            public void reset() {
                if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 43913).isSupported) {
                    RangeDecoder.initProbs(this.probs);
                }
            }

            /**
             * symbol starts at 1 and gains one bit per step, so after 8 bits it lies in 256 to
             * 511; the cast drops that leading 1, turning 0x1C1 into 0xC1.
             */
            public byte decodeNormal(RangeDecoder decoder) throws IOException {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{decoder}, this, quickRedirect, false, 43911);
                if (result.isSupported) {
                    return (Byte)result.result;
                } else {
                    int symbol = 1;

                    do {
                        symbol = decoder.decodeBit(this.probs, symbol) | symbol << 1;
                    } while(symbol < 256);

                    return (byte)symbol;
                }
            }

            /**
             * Reads the match byte from its top bit down; a match bit of 0 picks the tree at 256
             * and 1 the tree at 512, offset by the bits decoded so far.
             */
            public byte decodeMatched(RangeDecoder decoder, byte matchByte) throws IOException {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{decoder, new Byte(matchByte)}, this, quickRedirect, false, 43912);
                if (result.isSupported) {
                    return (Byte)result.result;
                } else {
                    int symbol = 1;

                    int matchBit;
                    do {
                        matchBit = matchByte >> 7 & 1;
                        matchByte = (byte)(matchByte << 1);
                        short[] literalProbs = this.probs;
                        int bit = decoder.decodeBit(literalProbs, (matchBit + 1 << 8) + symbol);
                        symbol = symbol << 1 | bit;
                        // once the decoded bit differs from the match byte, decode the rest normally
                        if (matchBit != bit) {
                            while(symbol < 256) {
                                symbol = decoder.decodeBit(this.probs, symbol) | symbol << 1;
                            }
                            break;
                        }
                    } while(symbol < 256);

                    return (byte)symbol;
                }
            }
        }
    }
}
