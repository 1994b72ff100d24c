// Stand-in for the document reader SDK's engine factory; no reader engine ships here, so it makes none.
package com.zenlafen.ttreader.reader;

import android.content.Context;

public class TTReaderFactory {
    public static IReader createReader(Context context, String format) {
        return null;
    }
}
