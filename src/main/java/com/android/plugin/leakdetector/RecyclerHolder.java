/*
 * Binds one field/class pair to a list row and decides which connector parts show. Views are
 * looked up once in the constructor, and bindData sets every visibility on each call, so a
 * recycled row takes the state of its new data.
 */
package com.android.plugin.leakdetector;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class RecyclerHolder extends RecyclerView.ViewHolder {

    private View mTopDivider;
    private View mArrow;
    private TextView mField;
    private TextView mContent;
    private View mMidDivider;

    RecyclerHolder(View itemView) {
        super(itemView);
        mTopDivider = itemView.findViewById(R.id.top_divider);
        mMidDivider = itemView.findViewById(R.id.mid_divider);
        mArrow = itemView.findViewById(R.id.arrow);
        mField = (TextView) itemView.findViewById(R.id.field_content);
        mContent = (TextView) itemView.findViewById(R.id.class_content);
    }

    void bindData(LeakModel fieldModel, LeakModel classModel, int position) {
        // Text is only set when the type tag matches; otherwise the view keeps its current text.
        if (LeakModel.TYPE_CLASS.equals(classModel.mType)) {
            mContent.setText(String.format("%s: %s", classModel.mType, classModel.mContent));
        }

        if (LeakModel.TYPE_FIELD.equals(fieldModel.mType)) {
            mField.setText(fieldModel.mContent);
        }

        // Only the first pair can end the chain: when its field content is empty or the literal
        // "null", the arrow, middle divider and field text are hidden, leaving just the class
        // line.
        boolean firstItem = false;
        if (position == 0) {
            firstItem = true;
        }
        boolean isEnd = false;
        if (firstItem) {
            if (LeakModel.NULL_FIELD.equals(fieldModel.mContent) || TextUtils.isEmpty(fieldModel.mContent)) {
                isEnd = true;
            }
        }

        mTopDivider.setVisibility(firstItem ? View.GONE : View.VISIBLE);
        mMidDivider.setVisibility(isEnd ? View.GONE : View.VISIBLE);
        mArrow.setVisibility(isEnd ? View.GONE : View.VISIBLE);
        mField.setVisibility(isEnd ? View.GONE : View.VISIBLE);
    }
}
