// Stand-in for the Douyin open SDK's status view: shows a loading spinner or the error view.
package com.bytedance.sdk.open.aweme.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class CommonStatusView extends FrameLayout {
    private Builder builder;

    public CommonStatusView(Context context) {
        super(context);
    }

    public CommonStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
        removeAllViews();
        addView(builder.loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (builder.errorView != null) {
            addView(builder.errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        reset();
    }

    private void reset() {
        builder.loadingView.setVisibility(View.GONE);
        if (builder.errorView != null) {
            builder.errorView.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
        reset();
        builder.loadingView.setVisibility(View.VISIBLE);
    }

    public void showError() {
        setVisibility(View.VISIBLE);
        reset();
        if (builder.errorView != null) {
            builder.errorView.setVisibility(View.VISIBLE);
        }
    }

    public static class Builder {
        final View loadingView;
        View errorView;

        private Builder(Context context) {
            loadingView = new ProgressBar(context);
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        public Builder setErrorView(View view) {
            errorView = view;
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}
