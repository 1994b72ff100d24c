// Stand-in for the account SDK's third-party connection of a user.
package com.ss.android.account.b;

public class a_2 {
    /** platform name */
    public String c;
    /** platform screen name */
    public String e;
    /** profile image url */
    public String f;
    /** platform user id */
    public String g;
}
