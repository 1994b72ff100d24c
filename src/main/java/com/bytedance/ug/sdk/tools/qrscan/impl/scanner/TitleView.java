/*
 * Builds a title bar from a left text, a title text and a more text, styled from XML attributes,
 * with the left text wired to finish the hosting Activity. The constructor inflates the layout
 * into this view, applies the styleable attributes, then binds the left click. initViews must run
 * first because it assigns the three TextView fields that every later method uses. After
 * construction, the public setters change the shadow, the title text, the more click listener and
 * its enabled state.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ug.sdk.tools.qrscan.res.Id;
import com.bytedance.ug.sdk.tools.qrscan.res.Layout;
import com.bytedance.ug.sdk.tools.qrscan.res.Styleable;
import com.bytedance.ug.sdk.tools.qrscan.impl.utils.DimensionUtils;

/**
 * 自定义 title view
 */

public class TitleView extends RelativeLayout {
  public static ChangeQuickRedirect changeQuickRedirect;

  private TextView leftText;
  private TextView moreText;
  private TextView titleText;

  private int leftTextColor;
  private int titleTextColor;
  private int moreTextColor;

  public TitleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    parseAttributes(attrs);
  }

  private void parseAttributes(AttributeSet attrs) {
    if (PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 57582).isSupported) {
      return;
    }
    initViews(attrs);
    bindLeftClick();
  }

  private void initViews(AttributeSet attrs) {
    if (PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 57579).isSupported) {
      return;
    }

    LayoutInflater inflater = LayoutInflater.from(getContext());

    // Inflating with this as root attaches the layout's children here and returns this view, so
    // the lookups below search this view's own children.
    View root = inflater.inflate(Layout.titleView, this);

    leftText = root.findViewById(Id.leftText);
    titleText = root.findViewById(Id.titleText);
    moreText = root.findViewById(Id.moreText);

    // Without XML attributes, the layout's own default texts and colors are kept.
    if (attrs == null) {
      return;
    }

    TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.titleView);

    // Left styling is applied unless show-left is explicitly false; the left text stays in the
    // layout either way.
    boolean showLeft = a.getBoolean(Styleable.titleViewShowLeft, true);
    if (showLeft) {
      applyLeftAttrs(a);
    }
    applyTitleAttrs(a);
    applyMoreAttrs(a);

    boolean backEnabled = a.getBoolean(Styleable.titleViewShowBack, false);
    if (backEnabled) {
      showBackButton();
    }

    // Recycled only after all apply methods have read from it; the TypedArray must not be used
    // afterward.
    a.recycle();
  }

  private void applyLeftAttrs(TypedArray a) {
    if (PatchProxy.proxy(new Object[]{a}, this, changeQuickRedirect, false, 57586).isSupported) {
      return;
    }
    String leftTextStr = a.getString(Styleable.titleViewLeftText);
    if (!TextUtils.isEmpty(leftTextStr)) {
      leftText.setText(leftTextStr);

      // Left and more text both read the shared titleViewTextColor attribute as a color resource
      // ID, resolved through getColor; 0 means unset, and the color is applied only when the text
      // is non-empty.
      leftTextColor = a.getResourceId(Styleable.titleViewTextColor, 0);
      if (leftTextColor != 0) {
        leftText.setTextColor(getResources().getColor(leftTextColor));
      }
    }

    // The drawable is applied even when no left text is set, and it is drawn to the left of the
    // text.
    int leftTextDrawable = a.getResourceId(Styleable.titleViewLeftDrawable, 0);
    if (leftTextDrawable != 0) {
      Drawable drawable = getResources().getDrawable(leftTextDrawable);
      leftText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }
  }

  private void applyTitleAttrs(TypedArray a) {
    if (PatchProxy.proxy(new Object[]{a}, this, changeQuickRedirect, false, 57580).isSupported) {
      return;
    }
    String titleStr = a.getString(Styleable.titleViewTitleText);
    if (!TextUtils.isEmpty(titleStr)) {
      titleText.setText(titleStr);

      titleTextColor = a.getResourceId(Styleable.titleViewTitleTextColor, 0);
      if (titleTextColor != 0) {
        titleText.setTextColor(getResources().getColor(titleTextColor));
      }
    }
  }

  private void applyMoreAttrs(TypedArray a) {
    if (PatchProxy.proxy(new Object[]{a}, this, changeQuickRedirect, false, 57587).isSupported) {
      return;
    }
    String moreTextStr = a.getString(Styleable.titleViewMoreText);
    if (!TextUtils.isEmpty(moreTextStr)) {
      moreText.setText(moreTextStr);

      moreTextColor = a.getResourceId(Styleable.titleViewTextColor, 0);
      if (moreTextColor != 0) {
        moreText.setTextColor(getResources().getColor(moreTextColor));
      }
    }

    // Read as a plain integer, converted with DimensionUtils.dp2px and applied equally to all four
    // sides; 0 or a negative value keeps the layout's padding.
    int padding = a.getInt(Styleable.titleViewMorePadding, 0);
    if (padding > 0) {
      padding = (int) DimensionUtils.dp2px(getContext(), padding);
      moreText.setPadding(padding, padding, padding, padding);
    }

    int moreTextDrawable = a.getResourceId(Styleable.titleViewMoreDrawable, 0);
    if (moreTextDrawable != 0) {
      Drawable drawable = getResources().getDrawable(moreTextDrawable);
      // Drawn to the right of the more text.
      moreText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }
  }

  private void showBackButton() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57583).isSupported) {
      return;
    }
    // Requires Id.backImage in Layout.titleView.
    View backImageView = findViewById(Id.backImage);
    backImageView.setVisibility(View.VISIBLE);
  }

  private void bindLeftClick() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57577).isSupported) {
      return;
    }
    leftText.setOnClickListener(new OnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 57576).isSupported) {
          return;
        }

        // Only an Activity context can be finished; with any other context a left click does
        // nothing.
        Context context = getContext();
        if (context instanceof Activity) {
          ((Activity) context).finish();
        }
      }
    });
  }

  /**
   * colorId is a color resource ID, not a color value; r, dx and dy go straight to setShadowLayer
   * for all three texts, where a radius of 0 removes the shadow.
   */
  public void setTextShadow(float r, float dx, float dy, int colorId) {
    if (PatchProxy.proxy(new Object[]{new Float(r), new Float(dx), new Float(dy), new Integer(colorId)}, this,
        changeQuickRedirect, false, 57578).isSupported) {
      return;
    }
    int color = getResources().getColor(colorId);
    leftText.setShadowLayer(r, dx, dy, color);
    moreText.setShadowLayer(r, dx, dy, color);
    titleText.setShadowLayer(r, dx, dy, color);
  }

  public void setMoreClickListener(OnClickListener moreClickListener) {
    if (PatchProxy.proxy(new Object[]{moreClickListener}, this, changeQuickRedirect, false, 57584).isSupported) {
      return;
    }
    moreText.setOnClickListener(moreClickListener);
  }

  public void setTitleText(String text) {
    if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 57585).isSupported) {
      return;
    }
    // Null or empty text is ignored, so the previous title stays.
    if (!TextUtils.isEmpty(text)) {
      titleText.setText(text);
    }
  }

  public void setMoreEnabled(boolean enabled) {
    if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
        57581).isSupported) {
      return;
    }
    // A disabled more text no longer responds to touch clicks, so its listener stops firing.
    moreText.setEnabled(enabled);
  }
}
