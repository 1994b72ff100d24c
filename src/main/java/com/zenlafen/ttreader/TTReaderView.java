/*
 * Hosts a document reader inside a FrameLayout. openBook stores the uri, password, format and
 * headers and closes any current reader. loadBook then settles the format: the given one, else the
 * content resolver's MIME type, else the path's extension. didLoad asks TTReaderFactory for a
 * reader, gives it the stored options, image and content loaders and this view as listener, adds
 * its view and opens the document. Reader callbacks go on to the registered Listener, and reports
 * also go to TTReaderConfig's report listener. Page, scale, scroll and refresh calls pass to the
 * reader and fall back to defaults when none is open.
 */
package com.zenlafen.ttreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;

import com.zenlafen.ttreader.helper.Utils;
import com.zenlafen.ttreader.reader.IReader;
import com.zenlafen.ttreader.reader.IReaderContentLoader;
import com.zenlafen.ttreader.reader.IReaderImageLoader;
import com.zenlafen.ttreader.reader.TTReaderFactory;

import java.util.Map;

import org.json.JSONObject;

public class TTReaderView extends FrameLayout implements IReader.Listener {
    /**
     * Lifecycle state: IDLE after construction or closeBook, LOAD while the format is resolved,
     * OPEN once a reader was created and opened, ERROR when the factory returned no reader.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE  = 0;
    private static final int STATE_LOAD  = 1;
    private static final int STATE_OPEN  = 2;

    public static final int INFO_BOOK_LOADED         = 1000;
    public static final int INFO_PAGE_CHANGED        = 1001;
    public static final int INFO_SCALE_CHANGED       = 1002;
    public static final int INFO_CELL_SELECTED       = 1003;
    public static final int INFO_LINK_EVENT          = 1004;
    public static final int INFO_SCROLL_TO_DOCUMENT_TOP = 1005;
    public static final int INFO_ON_SINGLE_TAP       = 1006;
    public static final int INFO_ON_SCROLL       = 1007;

    /**
     * This class raises only ERROR_NO_READER itself; the other info and error codes reach the
     * listener unchanged from the reader.
     */
    public static final int ERROR_NO_READER          = 2000;
    public static final int ERROR_OPEN_FAIL          = 2001;
    public static final int ERROR_INVALID_PASSWORD    = 2002;

    public static final int REPORT_OPEN_FILE         = 4000;
    public static final int REPORT_OPEN_CONSUMING    = 4001;
    public static final int REPORT_ELAPSED_TIME      = 4002;

    public static final String ERROR_MSG_KEY = "errmsg";
    public static final String LINK_DATA_KEY = "link";

    public static final String SELECTION_KEY_VALUE = "value";
    public static final String SELECTION_KEY_FORMULA = "formula";

    /**
     * Option keys for setOption; values are kept as strings and passed to the reader when one is
     * created.
     */
    public static final int    OPTION_PDF_SHOW_PAGE_NUMBER         = 3000;
    public static final int    OPTION_PDF_SPACE_SIZE               = 3001;
    public static final int    OPTION_PDF_SPACE_COLOR              = 3002;

    public interface Listener {
        void onInfo(int code, Bundle info);
        void onError(int code, Bundle error);
        void onReport(String event, JSONObject data);
    }

    private Listener mListener;
    // context
    private Context mContext;
    private Uri     mUri;
    private String  mPassword;
    private String  mFormat;
    private Map<String, String> mHeaders;
    private int mState;

    private IReader mReader;
    private IReaderImageLoader mImageLoader = new IReaderImageLoader() {
        @Override
        public Bitmap load(String path) {
            String file = path;
            if (path.startsWith("file://")) {
                file = path.substring(7);
            }
            return BitmapFactory.decodeFile(file);
        }
    };

    /**
     * Created lazily by setOption and dropped by resetOptions; while null, no options are passed
     * to the reader.
     */
    private SparseArray<String> mOptions;
    private IReaderContentLoader mContentLoader;

    public TTReaderView(Context context) {
        super(context);
        mContext = context;
        mState = STATE_IDLE;
    }

    public String getVersion() {
        if(mReader == null)
            return "";
        return mReader.getVersion();
    }

    /**
     * Options reach a reader only in didLoad, so a value set while a book is open takes effect on
     * the next openBook.
     */
    public void setOption(int key, String value) {
        if(mOptions == null) {
            mOptions = new SparseArray<>();
        }
        mOptions.put(key, value);
    }
    public void resetOptions() {
        if(mOptions != null) {
            mOptions.clear();
            mOptions = null;
        }
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    /**
     * 打开文档
     * @param filePath 本地文件路径
     */
    public void openBook(String filePath) {
        if(filePath.startsWith("/")) {
            filePath = "file://" + filePath;
        }
        openBook(Uri.parse(filePath));
    }

    public void openBook(Uri uri) {
        openBook(uri, null);
    }

    public void openBook(Uri uri, String password) {
        openBook(uri, password, null);
    }

    public void openBook(Uri uri, String password, String format) { openBook(uri, password, format, null); }
    /**
     * 打开文档
     * @param uri 文档的uri
     */
    public void openBook(Uri uri, String password, String format, Map<String, String> headers) {
        // The fields are overwritten before the null check, so a null uri clears the stored
        // password, format and headers but leaves any open reader in place.
        mUri = uri;
        mPassword = password;
        mFormat = format;
        mHeaders = headers;
        if(mUri == null)
            return;
        // The old reader is closed and its view removed before a new one is created, so openBook
        // never stacks two reader views.
        closeBook();

        loadBook();
    }

    public void closeBook() {
        // Does nothing when no reader is open; otherwise it closes the reader, detaches its view
        // and returns to IDLE.
        if(mReader != null) {
            mReader.close();
            removeView(mReader.getView());
            mState = STATE_IDLE;
            mReader = null;
        }
    }

    public void turnTo(int pageIndex) {
        if(mReader != null) {
            // Clamps into range: with 10 pages, -3 becomes 0 and 12 becomes 9. With 0 pages, any
            // index ends up as -1.
            if(pageIndex < 0) {
                pageIndex = 0;
            }else if(pageIndex >= mReader.getTotalPage()) {
                pageIndex = mReader.getTotalPage() - 1;
            }
            mReader.turnTo(pageIndex);
        }
    }

    public int getCurrentPage() {
        // Without a reader, the page getters report 0 and the scale getters report 1.0.
        if(mReader != null) {
            return mReader.getCurrentPage();
        }
        return 0;
    }

    public int getTotalPage() {
        if(mReader != null) {
            return mReader.getTotalPage();
        }
        return 0;
    }

    public void setScale(float scale) {
        if(mReader != null){
            mReader.setScale(scale);
        }
    }
    public float getScale(){
        if(mReader != null) {
            return mReader.getScale();
        }
        return 1.0f;
    }
    public float getMinScale() {
        if(mReader != null) {
            return mReader.getMinScale();
        }
        return 1.0f;
    }
    public float getMaxScale() {
        if(mReader != null) {
            return mReader.getMaxScale();
        }
        return 1.0f;
    }

    public void scrollXY(int x, int y) {
        if(mReader != null) {
            mReader.scrollXY(x, y);
        }
    }

    public  void refresh() {
        if(mReader != null) {
            mReader.refresh();
        }
    }

    @Override
    public void onInfo(int what, Bundle bundle) {
        if(mListener != null) {
            mListener.onInfo(what, bundle);
        }
    }

    @Override
    public void onError(int what, Bundle bundle) {
        if(mListener != null) {
            mListener.onError(what, bundle);
        }
    }

    @Override
    public void onReport(String event, JSONObject data) {
        if(mListener != null) {
            mListener.onReport(event, data);
        }
        // Each report goes to both the view's listener and the global report listener, and either
        // one may be absent.
        if(TTReaderConfig.getReportListener() != null) {
            TTReaderConfig.getReportListener().onReport(event, data);
        }
    }

    private void loadBook() {
        if(mUri == null)
            return ;
        mState = STATE_LOAD;

        // An explicit format wins; otherwise the content resolver's MIME type is mapped to an
        // extension, for example "application/pdf" to "pdf".
        if(TextUtils.isEmpty(mFormat)) {
            String mimeType = mContext.getContentResolver().getType(mUri);
            mFormat = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }

        if(TextUtils.isEmpty(mFormat)) {
            // The fallback takes the text after the last dot of the resolved path, so
            // "/sdcard/doc/report.docx" gives "docx". For a path without a dot, lastIndexOf
            // returns -1 and the whole path becomes the format.
            String path = Utils.getPathFromUri(mContext, mUri);
            mFormat = path.substring(path.lastIndexOf(".") + 1, path.length());
        }

        didLoad();
    }

    private void didLoad() {
        // The factory chooses a reader by format string; null means none matched.
        mReader = TTReaderFactory.createReader(mContext, mFormat);
        if(mReader != null) {
            // Options, loaders and listener are set before open, so callbacks fired while opening
            // already reach this view.
            if(mOptions != null) {
                mReader.setOptions(mOptions);
            }
            mReader.SetImageLoader(mImageLoader);
            mReader.setContentLoader(mContentLoader);
            mReader.setListener(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(mReader.getView());
            mReader.open(mUri, mPassword, mFormat);
            // The state becomes OPEN as soon as open returns; errors the reader reports later
            // reach onError without changing mState.
            mState = STATE_OPEN;
        }else{
            mState = STATE_ERROR;
            // The bundle is null here, so listeners receive no error details for this code.
            onError(ERROR_NO_READER, null);
        }
    }

    // draw is overridden to also draw the reader's snapshot
    @Override
    public void draw(Canvas canvas) {
        // The snapshot is drawn after super.draw, so it is painted over the children.
        super.draw(canvas);
        if(mReader != null) {
            mReader.drawSnapshot(canvas);
        }
    }

    public void updateBackgroundStatus(boolean background){
        if(mReader != null) {
            mReader.updateBackgroundStatus(background);
        }
    }

    /**
     * Like the content loader, this is handed to a reader only in didLoad, so it affects the next
     * book opened.
     */
    public void SetImageLoader(IReaderImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setContentLoader(IReaderContentLoader contentLoader) {
        mContentLoader = contentLoader;
    }
}
