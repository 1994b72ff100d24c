// Stand-in for the document reader SDK's image loader hook.
package com.zenlafen.ttreader.reader;

import android.graphics.Bitmap;

public interface IReaderImageLoader {
    Bitmap load(String path);
}
