/*
 * Looks up a fragment by tag in an activity's support fragment manager, unless the shared
 * changeQuickRedirect hook reports the call supported and supplies the fragment itself.
 */
package com.bytedance.flutter.vessel.engine;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class FragmentAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Fragment getFragment(AppCompatActivity appCompatActivity, String tag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appCompatActivity, tag}, null, changeQuickRedirect, true, 23011);
        // findFragmentByTag yields null when no fragment in this activity's manager carries the
        // tag.
        return proxy.isSupported ? (Fragment) proxy.result : appCompatActivity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
