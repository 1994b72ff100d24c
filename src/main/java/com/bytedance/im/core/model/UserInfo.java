/*
 * Holds a user's nickname, portrait and two extension strings, set once in the constructor and
 * only read afterwards through getters.
 */
package com.bytedance.im.core.model;

public class UserInfo {
    private String nick_name;
    private String portrait;
    private String basic_ext_info;
    private String detail_ext_info;

    /**
     * Values are stored exactly as given, including null.
     */
    public UserInfo(String nick_name, String portrait, String basic_ext_info, String detail_ext_info) {
        this.nick_name = nick_name;
        this.portrait = portrait;
        this.basic_ext_info = basic_ext_info;
        this.detail_ext_info = detail_ext_info;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getBasic_ext_info() {
        return basic_ext_info;
    }

    public String getDetail_ext_info() {
        return detail_ext_info;
    }
}
