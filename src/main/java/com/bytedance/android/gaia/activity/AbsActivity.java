package com.bytedance.android.gaia.activity;

import com.bytedance.android.gaia.activity.mvp.SSMvpActivity;
import com.bytedance.frameworks.base.mvp.BasePresenter;

/**
 * Gaia activity without a presenter type of its own.
 */
public abstract class AbsActivity extends SSMvpActivity<BasePresenter> {
}
