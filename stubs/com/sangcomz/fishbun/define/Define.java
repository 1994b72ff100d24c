// Stand-in for the FishBun image picker's intent keys and request codes.
package com.sangcomz.fishbun.define;

public class Define {
    public static final int ENTER_ALBUM_REQUEST_CODE = 129;
    public static final int ENTER_DETAIL_REQUEST_CODE = 130;
    public static final int TAKE_A_PICK_REQUEST_CODE = 128;

    public enum BUNDLE_NAME {
        POSITION, PICKED_IMAGES, ALBUM_NAME
    }
}
