// Stand-in for the app framework SDK's fragment helper: the context a fragment is attached to.
package com.bytedance.frameworks.app.helper;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

public class ActivityHelper extends ContextWrapper {
    private final Fragment fragment;

    public ActivityHelper(Context base, Fragment fragment) {
        super(base);
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
