/*
 * Defines the flows' error codes as Integer-String pairs, grouped by range: -1000 to -1014 for
 * general and network errors, -2000 to -2003 for permission and camera errors, -3100 to -3103 for
 * liveness errors, and -5000 to -5005 for native library and model errors. getErrorCode maps a
 * thrown request failure onto a few of them.
 */
package com.ss.android.cert.manager.constants;

import android.util.Pair;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Error codes of the certification flows as (code, message) pairs. The E* entries get localized
 * messages from CertManager.initErrorCodes; the rest keep the text given here.
 */
public class CertConstants {

    /**
     * Several names are aliases of one Pair object, as UNKNOWN_ERROR for DEFAULT_ERROR, and
     * USER_CANCELLED and CANCELLED for USER_CANCEL, so comparing by reference or by code treats
     * them alike.
     */
    public static class CertErrorCodes {
        /**
         * The E entries are non-final and start with an empty message. Reassigning one swaps the
         * whole Pair, and code that read the field earlier keeps the old object.
         */
        public static Pair<Integer, String> E1000 = new Pair<>(-1000, "");
        /**
         * E1000 to E1007 share their codes with the named pairs below, as E1001 and PARAM_ERROR
         * are both -1001, while -1005 exists only as E1005.
         */
        public static Pair<Integer, String> E1001 = new Pair<>(-1001, "");
        public static Pair<Integer, String> E1002 = new Pair<>(-1002, "");
        public static Pair<Integer, String> E1003 = new Pair<>(-1003, "");
        public static Pair<Integer, String> E1004 = new Pair<>(-1004, "");
        public static Pair<Integer, String> E1005 = new Pair<>(-1005, "");
        public static Pair<Integer, String> E1006 = new Pair<>(-1006, "");
        public static Pair<Integer, String> E1007 = new Pair<>(-1007, "");
        /**
         * E3000 to E4003 use codes that no named pair below uses.
         */
        public static Pair<Integer, String> E3000 = new Pair<>(-3000, "");
        public static Pair<Integer, String> E3001 = new Pair<>(-3001, "");
        public static Pair<Integer, String> E3002 = new Pair<>(-3002, "");
        public static Pair<Integer, String> E3003 = new Pair<>(-3003, "");
        public static Pair<Integer, String> E3004 = new Pair<>(-3004, "");
        public static Pair<Integer, String> E3006 = new Pair<>(-3006, "");
        public static Pair<Integer, String> E3007 = new Pair<>(-3007, "");
        public static Pair<Integer, String> E4003 = new Pair<>(-4003, "");

        public static final Pair<Integer, String> DEFAULT_ERROR = new Pair<>(-1000, "unknown error");
        public static final Pair<Integer, String> UNKNOWN_ERROR = DEFAULT_ERROR;
        public static final Pair<Integer, String> PARAM_ERROR = new Pair<>(-1001, "parameter error");
        public static final Pair<Integer, String> NETWORK_ERROR = new Pair<>(-1002, "network error");
        public static final Pair<Integer, String> NO_RESPONSE = new Pair<>(-1003, "no response from server");
        public static final Pair<Integer, String> FILE_NOT_FOUND = new Pair<>(-1004, "file not found");
        public static final Pair<Integer, String> USER_CANCEL = new Pair<>(-1006, "cancelled by user");
        public static final Pair<Integer, String> USER_CANCELLED = USER_CANCEL;
        public static final Pair<Integer, String> CANCELLED = USER_CANCEL;
        public static final Pair<Integer, String> ERROR_DIALOG_QUIT = new Pair<>(-1007, "quit from error dialog");
        public static final Pair<Integer, String> VERIFY_IN_PROGRESS = new Pair<>(-1008, "verification in progress");
        public static final Pair<Integer, String> VERIFY_ERROR = new Pair<>(-1009, "verification failed");
        public static final Pair<Integer, String> NO_IMPLEMENTATION = new Pair<>(-1010, "no implementation");
        public static final Pair<Integer, String> NETWORK_ADAPTER_MISSING = new Pair<>(-1011, "network adapter missing");
        public static final Pair<Integer, String> MONITOR_ADAPTER_MISSING = new Pair<>(-1012, "monitor adapter missing");
        public static final Pair<Integer, String> WEB_LOAD_ERROR = new Pair<>(-1013, "web page failed to load");
        public static final Pair<Integer, String> IN_MULTI_WINDOW = new Pair<>(-1014, "not available in multi-window mode");
        public static final Pair<Integer, String> PERMISSION_DENIED = new Pair<>(-2000, "permission denied");
        public static final Pair<Integer, String> CAMERA_PERMISSION_DENIED = new Pair<>(-2001, "camera permission denied");
        public static final Pair<Integer, String> NO_CAMERA = new Pair<>(-2002, "no camera");
        public static final Pair<Integer, String> ALBUM_IMAGE_ERROR = new Pair<>(-2003, "album image error");
        /**
         * FaceLiveSDKActivity ends its session with this pair when the liveness model is not
         * loaded.
         */
        public static final Pair<Integer, String> DETECT_ERROR = new Pair<>(-3100, "liveness detection error");
        public static final Pair<Integer, String> LIVENESS_FAILED = new Pair<>(-3101, "liveness failed");
        public static final Pair<Integer, String> LIVENESS_REJECTED = new Pair<>(-3102, "liveness rejected");
        public static final Pair<Integer, String> VIDEO_UPLOAD_FAILED = new Pair<>(-3103, "video upload failed");
        public static final Pair<Integer, String> SO_LOAD_FAILED = new Pair<>(-5000, "native library failed to load");
        /**
         * Holds the same -5000 as SO_LOAD_FAILED.first, for places that need a bare int; changing
         * one without the other splits them.
         */
        public static final int SO_LOAD_ERROR_CODE = -5000;
        /**
         * Model errors run from -5001 to -5005, after the native library load failure at -5000.
         */
        public static final Pair<Integer, String> E_MODEL_PATH_INVALID = new Pair<>(-5001, "model path invalid");
        public static final Pair<Integer, String> E_MODEL_FILE_MISSING = new Pair<>(-5002, "model file missing");
        public static final Pair<Integer, String> E_MODEL_CHECKSUM_INVALID = new Pair<>(-5003, "model checksum invalid");
        public static final Pair<Integer, String> E_MODEL_UPDATE_FAILED = new Pair<>(-5004, "model update failed");
        public static final Pair<Integer, String> E_MODEL_UPDATE_EXCEPTION = new Pair<>(-5005, "model update exception");
    }

    /** Maps a request failure to the code reported with it. */
    public static int getErrorCode(Throwable e) {
        // Checked before IOException because FileNotFoundException is a subclass of it; in the
        // other order, a missing file would report -1002 instead of -1004.
        if (e instanceof FileNotFoundException) {
            return CertErrorCodes.FILE_NOT_FOUND.first;
        }
        if (e instanceof IOException) {
            return CertErrorCodes.NETWORK_ERROR.first;
        }
        // Every other failure, including a null argument since instanceof is false for null, maps
        // to -1000.
        return CertErrorCodes.UNKNOWN_ERROR.first;
    }

    /**
     * Same result as getErrorCode, under a second name.
     */
    public static int toCode(Throwable e) {
        return getErrorCode(e);
    }
}
