// Stand-in for the identity-verification SDK's base page (the SDK is not in this build): inflates the page's layout, then
// lets it read its data, bind its views and finish.
package com.ss.android.bytedcert.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseCertFragment extends Fragment {
    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initViews(View view, Bundle savedInstanceState);

    public abstract void onViewReady(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initViews(view, savedInstanceState);
        onViewReady(view);
    }
}
