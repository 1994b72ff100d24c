// Stand-in for the document reader SDK's reader engine (a renderer) as TTReaderView drives it.
package com.zenlafen.ttreader.reader;

import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import org.json.JSONObject;

public interface IReader {
    interface Listener {
        void onInfo(int code, Bundle info);
        void onError(int code, Bundle error);
        void onReport(String event, JSONObject data);
    }

    String getVersion();
    void setOptions(SparseArray<String> options);
    void SetImageLoader(IReaderImageLoader loader);
    void setContentLoader(IReaderContentLoader loader);
    void setListener(Listener listener);
    View getView();
    void open(Uri uri, String password, String format);
    void close();
    void turnTo(int page);
    int getCurrentPage();
    int getTotalPage();
    void setScale(float scale);
    float getScale();
    float getMinScale();
    float getMaxScale();
    void scrollXY(int x, int y);
    void refresh();
    void drawSnapshot(Canvas canvas);
    void updateBackgroundStatus(boolean background);
}
