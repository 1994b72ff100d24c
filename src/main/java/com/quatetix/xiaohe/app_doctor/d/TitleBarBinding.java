/*
 * Binds the view_common_title_bar layout. inflate inflates it, optionally attaches it to a parent
 * and hands the root to bind, which looks up each child by id and builds a binding holding typed
 * references. bind requires the root itself to be a FrameLayout and throws a NullPointerException
 * naming the first required child it cannot find.
 */
package com.quatetix.xiaohe.app_doctor.d;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quatetix.xiaohe.app_doctor.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.ui.common.view.AutoRTLImageView;

public final class TitleBarBinding implements ViewBinding {
  public static ChangeQuickRedirect patchRedirect;
  /**
   * The layout root, exposed as a View by getRoot and as a FrameLayout by getRootLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutoRTLImageView ivBack;

  @NonNull
  public final AutoRTLImageView ivCloseAll;

  @NonNull
  public final AutoRTLImageView ivMore;

  @NonNull
  public final AutoRTLImageView ivReport;

  @NonNull
  public final AutoRTLImageView ivShare;

  @NonNull
  public final LinearLayout titleBarRightLayout;

  /**
   * The same FrameLayout as rootView, taken from the root itself rather than found by id.
   */
  @NonNull
  public final FrameLayout titleBarRoot;

  @NonNull
  public final TextView tvTitle;

  private TitleBarBinding(@NonNull FrameLayout rootView, @NonNull AutoRTLImageView ivBack,
      @NonNull AutoRTLImageView ivCloseAll, @NonNull AutoRTLImageView ivMore,
      @NonNull AutoRTLImageView ivReport, @NonNull AutoRTLImageView ivShare,
      @NonNull LinearLayout titleBarRightLayout, @NonNull FrameLayout titleBarRoot,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivCloseAll = ivCloseAll;
    this.ivMore = ivMore;
    this.ivReport = ivReport;
    this.ivShare = ivShare;
    this.titleBarRightLayout = titleBarRightLayout;
    this.titleBarRoot = titleBarRoot;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The boolean reaches the proxy boxed as a Byte, 1 for true and 0 for false.
    PatchProxyResult proxy = PatchProxy.proxy(
        new Object[]{inflater, parent, Byte.valueOf(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect,
        true, 4031);
    if (proxy.isSupported) {
      return (TitleBarBinding) proxy.result;
    }

    // Inflating with attach false returns the layout root itself, whereas attaching during inflate
    // would return the parent; adding the root by hand afterwards keeps the layout root for bind.
    // With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.view_common_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarBinding bind(@NonNull View rootView) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 4029);
    if (proxy.isSupported) {
      return (TitleBarBinding) proxy.result;
    }

    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup sets id first and breaks out on null, so the first missing child in the order
    // below is the one reported, and later children are not looked up.
    missingId: {
      id = R.id.iv_back;
      AutoRTLImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close_all;
      AutoRTLImageView ivCloseAll = rootView.findViewById(id);
      if (ivCloseAll == null) {
        break missingId;
      }

      id = R.id.iv_more;
      AutoRTLImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_report;
      AutoRTLImageView ivReport = rootView.findViewById(id);
      if (ivReport == null) {
        break missingId;
      }

      id = R.id.iv_share;
      AutoRTLImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.title_bar_right_layout;
      LinearLayout titleBarRightLayout = rootView.findViewById(id);
      if (titleBarRightLayout == null) {
        break missingId;
      }

      // A cast, not a lookup: a root of another type throws ClassCastException here, before
      // tv_title is checked.
      FrameLayout titleBarRoot = (FrameLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new TitleBarBinding((FrameLayout) rootView, ivBack, ivCloseAll, ivMore, ivReport,
          ivShare, titleBarRightLayout, titleBarRoot, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
