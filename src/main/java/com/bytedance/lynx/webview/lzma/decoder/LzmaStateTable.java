package com.bytedance.lynx.webview.lzma.decoder;

/**
 * The LZMA decoder's state machine: 12 states of what the last packets were (states 0 to 6 follow
 * a literal), and the length slot a match length uses to pick its distance coder.
 */
final class LzmaStateTable {
    private LzmaStateTable() {
    }

    static int initialState() {
        return 0;
    }

    static boolean isLiteralState(int state) {
        return state < 7;
    }

    static int nextLiteralState(int state) {
        return state < 4 ? 0 : state < 10 ? state - 3 : state - 6;
    }

    static int nextMatchState(int state) {
        return state < 7 ? 7 : 10;
    }

    static int nextRepState(int state) {
        return state < 7 ? 8 : 11;
    }

    static int nextShortRepState(int state) {
        return state < 7 ? 9 : 11;
    }

    /**
     * For a match length of at least 2: lengths 2 to 4 use slots 0 to 2, longer ones slot 3.
     */
    static int getLenToPosState(int len) {
        return Math.min(len - 2, 3);
    }
}
