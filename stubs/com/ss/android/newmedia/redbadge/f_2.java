// Stand-in for the launcher badge SDK's push-life adapter.
package com.ss.android.newmedia.redbadge;

import com.ss.android.message.c_2;

public class f_2 implements c_2 {
}
