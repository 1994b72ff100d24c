/*
 * Shows a page that asks the user to grant an app's requested scopes through a linked account,
 * then runs the grant and reports the outcome. onViewCreated builds the page from the request and
 * the OpenAuthData: icons, a masked phone number, a bolded count line, one selectable row per
 * described scope and, in the old style, an agreement line whose checkbox gates the confirm
 * button. Confirm gathers the ticked rows through getSelectedScopes and calls
 * AuthHelper.authorizeOneTap. Its error codes lead to the api-based flow, a privacy dialog or a
 * verification-code dialog. Responses built here go to the AuthCallback through notifyResult, and
 * nearly every method first offers its call to PatchProxy.proxy and returns early when that
 * reports isSupported.
 */
package com.bytedance.sdk.open.douyin.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.core.image.LoadImageOptions;
import com.bytedance.sdk.open.aweme.utils.AppLogger;
import com.bytedance.sdk.open.aweme.utils.ClickGuard;
import com.bytedance.sdk.open.aweme.utils.DimenUtils;
import com.bytedance.sdk.open.aweme.utils.TaskExecutor;
import com.bytedance.sdk.open.aweme.image.EventReporter;
import com.bytedance.sdk.open.aweme.image.ImageLoader;
import com.bytedance.sdk.open.aweme.ui.AlertDialog2;
import com.bytedance.sdk.open.auth.ActionCallback;
import com.bytedance.sdk.open.auth.AuthCallback;
import com.bytedance.sdk.open.auth.AuthHelper;
import com.bytedance.sdk.open.auth.ColorClickableSpan;
import com.bytedance.sdk.open.auth.LoginEventReporter;
import com.bytedance.sdk.open.douyin.R;
import com.bytedance.sdk.open.douyin.api.DouYinApi;
import com.bytedance.sdk.open.douyin.DouYinApiConfig;
import com.bytedance.sdk.open.douyin.ApiEnvironment;
import com.bytedance.sdk.open.douyin.settings.SettingsManager;
import com.bytedance.sdk.open.douyin.auth.entity.AgreementModel;
import com.bytedance.sdk.open.douyin.auth.entity.AgreementPartModel;
import com.bytedance.sdk.open.douyin.auth.entity.OpenAuthData;
import com.bytedance.sdk.open.douyin.auth.entity.ScopeBean;
import com.bytedance.sdk.open.douyin.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 抖音开放平台关联授权界面
 */
public class AssociatedAuthFragment extends Fragment {
    /**
     * Static hook handed to every PatchProxy.proxy call in this class; each anonymous class
     * declares its own copy for its own calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Log tag, and also the tag under which the verification-code dialog is shown.
     */
    private static final String TAG = "DouYinAssociatedAuthFra";

    // 关联授权入参
    private Authorization.Request request;

    // 关联授权信息
    private OpenAuthData authData;

    /**
     * Receives results and finish signals; set by setAuthCallback or taken from the host activity
     * in onAttach, and may stay null, so every use checks it first.
     */
    private AuthCallback authCallback;

    /**
     * Created on the first showConfirmDialog call and reused afterwards, with its callback,
     * scopes, token, request and helper refreshed before each show.
     */
    private AssociatedVerifyCodeDialog confirmDialog;

    /**
     * Views looked up in onViewCreated; they stay null until then, so methods that touch them must
     * run after that step.
     */
    private ImageView awemeIcon;
    private ImageView clientIcon;
    private TextView descriptionText;
    private TextView phoneText;
    private ConstraintLayout contentLayout;
    private ConstraintLayout bottomLayout;
    private LinearLayout scopeContainer;
    private Button confirmButton;
    /**
     * Only assigned on the old-style agreement path in setupAgreement; updateAgreementCheck relies
     * on it, so it may only be called after that assignment.
     */
    private ImageView agreementCheck;

    /**
     * Agreement tick state; starts false and is flipped by each tap on the agreement area, which
     * also enables or disables the confirm button.
     */
    private boolean agreed = false;

    /**
     * All scope names, normal first then sensitive, including ones that get no row; filled by
     * addScopeViews and reported as the full scope list in analytics.
     */
    private List<String> scopes;

    /**
     * Created in onCreate; authorize and showConfirmDialog use it, so they must not run before
     * onCreate.
     */
    private AuthHelper authHelper;

    /**
     * 是否使用新样式，由settings中的host_mobile_auth_config下发
     */
    private boolean useNewStyle = false;

    /**
     * Leaves request and authData null: onViewCreated then parses the request from the arguments,
     * finds no authData and reports error -1.
     */
    public AssociatedAuthFragment() {
    }

    /**
     * 关联登录界面
     *
     * @param request  请求参数
     * @param authData 页面数据
     */
    public AssociatedAuthFragment(Authorization.Request request, OpenAuthData authData) {
        // Reads the host_mobile_auth_config setting once here, so the style is fixed for the
        // fragment's life; a missing config or any use_new_style other than 1 keeps the old style.
        this.request = request;
        this.authData = authData;
        JSONObject obj = SettingsManager.getInstance().getJsonConfig("host_mobile_auth_config");
        if (obj != null) {
            useNewStyle = obj.optInt("use_new_style", 0) == 1;
        }
    }

    /**
     * 第三方拉起时的样式适配：
     * <ul>
     *     <li>切换背景</li>
     *     <li>绑定手机号字号调整为24</li>
     *     <li>头像尺寸调整为48dp</li>
     *     <li>描述文案上边距调整为32dp</li>
     *     <li>限制内容区域高度，底部区域贴紧父布局底部</li>
     * </ul>
     */
    private void adjustLayoutForThirdAuth(View rootView) {
        // Runs only when request.isThridAuthDialog is set, after the icon, text and layout fields
        // are assigned in onViewCreated. Layout params are changed in place before the first
        // layout pass, so no setLayoutParams call is needed.
        if (PatchProxy.proxy(
                new Object[]{rootView},
                this, changeQuickRedirect, false, 52183).isSupported) {
            return;
        }

        // 切换背景
        rootView.setBackgroundResource(R.drawable.bg_auth_dialog_third);

        // 电话号码字号修改
        phoneText.setTextSize(24);

        // 头像宽高
        final int thirdIconSize = (int) DimenUtils.dpToPx(getActivity(), 48);
        // 描述文案上边距
        final int thirdTitleMargin = (int) DimenUtils.dpToPx(getActivity(), 32);
        // 内容区域上边距及底部区域下边距
        final int thirdContentMargin = (int) DimenUtils.dpToPx(getActivity(), 20);

        // 更新头像大小
        ConstraintLayout.LayoutParams awemeIconParams =
                (ConstraintLayout.LayoutParams) awemeIcon.getLayoutParams();
        // All three params are cast to ConstraintLayout.LayoutParams, so these views must sit
        // directly inside a ConstraintLayout.
        ConstraintLayout.LayoutParams clientIconParams =
                (ConstraintLayout.LayoutParams) clientIcon.getLayoutParams();
        ConstraintLayout.LayoutParams descParams =
                (ConstraintLayout.LayoutParams) descriptionText.getLayoutParams();
        awemeIconParams.width = thirdIconSize;
        awemeIconParams.height = thirdIconSize;
        clientIconParams.width = thirdIconSize;
        clientIconParams.height = thirdIconSize;
        descParams.topMargin = thirdTitleMargin;

        // 重设底部布局和内容区域的约束
        ConstraintLayout.LayoutParams lp =
                (ConstraintLayout.LayoutParams) bottomLayout.getLayoutParams();
        // The content area is capped at 176dp and placed below the phone text with a 20dp gap. The
        // bottom area leaves its top constraint and is pinned to the parent's bottom with a 20dp
        // margin, so any spare height opens between them.
        ConstraintLayout.LayoutParams contentLp =
                (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
        // 先限制内容区域高度
        contentLp.matchConstraintMaxHeight = (int) DimenUtils.dpToPx(getActivity(), 176);
        // 内容区域位于手机号下方
        contentLp.topToBottom = R.id.tv_phone;
        contentLp.topMargin = thirdContentMargin;
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.bottomMargin = thirdContentMargin;
        lp.topToBottom = ConstraintLayout.LayoutParams.UNSET;
    }

    /**
     * Builds the agreement line with its tappable links and the checkbox that gates the confirm
     * button. In the new style the check area is hidden and nothing else is set up. In the old
     * style a null model or empty content leaves the agreement area without a tap handler.
     */
    private void setupAgreement(View rootView, AgreementModel model) {
        if (PatchProxy.proxy(
                new Object[]{rootView, model},
                this, changeQuickRedirect, false, 52179).isSupported) {
            return;
        }

        // Returns before the model is read, so agreementCheck stays null and the tap handler is
        // never attached; the confirm button is enabled directly in onViewCreated for this style.
        if (useNewStyle) {
            // 隐藏勾选区域，调整底部区域上边距
            rootView
                    .findViewById(R.id.agreement_check_area)
                    .setVisibility(View.GONE);
            ConstraintLayout bottomLayout = rootView.findViewById(R.id.bottom_layout);
            // The margin is changed only when the params are ConstraintLayout params; for any
            // other parent type the margin stays as inflated.
            if (bottomLayout.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams bottomLayoutParams =
                        (ConstraintLayout.LayoutParams) bottomLayout.getLayoutParams();
                bottomLayoutParams.topMargin = (int) DimenUtils.dpToPx(getActivity(), 4);
            }
            return;
        }

        if (model == null) {
            return;
        }
        if (TextUtils.isEmpty(model.content)) {
            AppLogger.error(TAG, "agreement is empty");
            return;
        }

        // Made visible and given its first icon here, since agreed starts false this shows the
        // unchecked drawable.
        agreementCheck = rootView.findViewById(R.id.iv_agreement_check);
        agreementCheck.setVisibility(View.VISIBLE);
        updateAgreementCheck();

        // 构造协议区富文本
        String content = model.content;
        // The whole text first gets the base text colour; link spans are then laid over part
        // ranges, and part.start and part.end must be valid offsets into content.
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(
                new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_base_text1)),
                0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (model.parts != null) {
            int color = getResources().getColor(R.color.color_base_link);
            for (AgreementPartModel part : model.parts) {
                // Each part opens its own url in WebViewActivity on tap; a part with an empty url
                // only logs an error.
                ColorClickableSpan clickableSpan = new ColorClickableSpan(part.url, color, new ActionCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAction(String url) {
                        if (PatchProxy.proxy(
                                new Object[]{url},
                                this, changeQuickRedirect, false, 52169).isSupported) {
                            return;
                        }

                        if (TextUtils.isEmpty(url)) {
                            AppLogger.error(TAG, "agreement url is empty");
                            return;
                        }

                        WebViewActivity.launch(getActivity(), url);
                    }
                });
                spannableString.setSpan(clickableSpan, part.start, part.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        TextView agreementText = rootView.findViewById(R.id.tv_agreement);
        agreementText.setVisibility(View.VISIBLE);
        agreementText.setText(spannableString);
        // LinkMovementHelper lets the clickable spans receive taps. Focus, click and long-click
        // are then switched off after it, because setting a movement method on a TextView turns
        // them on, and the transparent highlight removes the tap flash on links.
        agreementText.setMovementMethod(LinkMovementHelper.getInstance());
        agreementText.setFocusable(false);
        agreementText.setClickable(false);
        agreementText.setLongClickable(false);
        agreementText.setHighlightColor(Color.TRANSPARENT);

        // 协议区域勾选与取消
        rootView.findViewById(R.id.agreement_check_area).setOnClickListener(
                new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(
                                new Object[]{v},
                                this, changeQuickRedirect, false, 52170).isSupported) {
                            return;
                        }

                        // Toggle, redraw the icon and gate the confirm button from the same flag,
                        // so the button is enabled exactly while the box is ticked.
                        agreed = !agreed;
                        updateAgreementCheck();
                        setConfirmEnabled(agreed);
                    }
                }
        );
    }

    /**
     * 添加授权条目
     */
    private void addScopeViews(ViewGroup container) {
        // Builds the scope list, adds one row per scope that has a non-empty description, and then
        // reports the show event.
        if (PatchProxy.proxy(
                new Object[]{container},
                this, changeQuickRedirect, false, 52176).isSupported) {
            return;
        }

        // 添加权限条目
        ArrayList<String> scopes = new ArrayList<>();
        // Normal scopes come before sensitive ones; either list may be null and is then skipped.
        if (authData.normalScopes != null) {
            scopes.addAll(authData.normalScopes);
        }
        if (authData.sensitiveScopes != null) {
            scopes.addAll(authData.sensitiveScopes);
        }

        // Kept before rows are built so trackAuthNotify, called at the end, sees the full list.
        this.scopes = scopes;

        for (String scope : scopes) {
            Map<String, String> scopeDescriptions = authData.scopeDescriptions;
            // A scope with no description map or an empty description gets no row, so it can never
            // be selected or sent, although it stays in this.scopes and in the count line.
            if (scopeDescriptions != null) {
                String desc = scopeDescriptions.get(scope);
                if (!TextUtils.isEmpty(desc)) {
                    addScopeItem(
                            new ScopeBean(
                                    scope,
                                    desc,
                                    AuthHelper.findScopeIndex(scope, request)),
                            container
                    );
                }
            }
        }
        // Runs after the rows exist, so the reported selection reflects each row's default state.
        trackAuthNotify();
    }

    /**
     * 加载客户端icon和抖音icon
     */
    private void loadIcon(ImageView imageView, String url) {
        // An empty url leaves the ImageView showing whatever the layout gave it.
        if (PatchProxy.proxy(
                new Object[]{imageView, url},
                this, changeQuickRedirect, false, 52181).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Loads into a 55dp by 55dp target with centerInside and an 8dp corner angle, using the
        // application context.
        LoadImageOptions options = new LoadImageOptions(Uri.parse(url)).into(imageView);
        options.bitmapAngle = DimenUtils.dpToPx(getActivity(), 8);
        options.centerInside();
        options.targetHeight = (int) DimenUtils.dpToPx(getActivity(), 55);
        options.targetWidth = (int) DimenUtils.dpToPx(getActivity(), 55);
        ImageLoader.loadImage(getActivity().getApplicationContext(), options);
    }

    /**
     * 回调授权结果
     */
    private void notifyResult(Authorization.Response response, String selectedScopes) {
        // Silently drops the result when no callback is set.
        if (PatchProxy.proxy(
                new Object[]{response, selectedScopes},
                this, changeQuickRedirect, false, 52202).isSupported) {
            return;
        }

        if (authCallback != null) {
            authCallback.onResult(request, response, selectedScopes);
        }
    }

    /**
     * 添加授权条目
     */
    private void addScopeItem(ScopeBean scopeBean, ViewGroup container) {
        // Inflates one row, tags it with the scope name so getSelectedScopes can read it back, and
        // renders the description as HTML.
        if (PatchProxy.proxy(
                new Object[]{scopeBean, container},
                this, changeQuickRedirect, false, 52192).isSupported) {
            return;
        }

        View scopeItem = LayoutInflater.from(getActivity()).inflate(R.layout.authorization_scope_dialog, container, false);
        ImageView checkIcon = scopeItem.findViewById(R.id.iv_scope_select);
        scopeItem.setTag(scopeBean.scope);

        TextView textView = scopeItem.findViewById(R.id.tv_scope_desc);
        textView.setText(Html.fromHtml(scopeBean.desc));
        // 根据checkType显示：0可选且默认不选，1可选且默认选中，2和3不可取消且置顶
        switch (scopeBean.checkType) {
            case 0:
                checkIcon.setEnabled(true);
                checkIcon.setSelected(false);
                container.addView(scopeItem);
                break;
            case 1:
                checkIcon.setEnabled(true);
                checkIcon.setSelected(true);
                container.addView(scopeItem);
                break;
            case 2:
            case 3:
                checkIcon.setEnabled(false);
                checkIcon.setSelected(true);
                container.addView(scopeItem, 0);
                break;
        }
        scopeItem.setOnClickListener(
                new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(
                                new Object[]{v},
                                this, changeQuickRedirect, false, 52171).isSupported) {
                            return;
                        }

                        // Disabled icons belong to type 2 and 3 rows, so taps on those rows leave
                        // them selected.
                        if (checkIcon.isEnabled()) {
                            checkIcon.setSelected(!checkIcon.isSelected());
                        }
                    }
                }
        );
    }

    /**
     * 展示二次确认弹窗
     */
    private void showConfirmDialog(String rawToken) {
        // Called when the one-tap grant returns 2121 with a non-empty token; the dialog receives
        // the current selection, so it must run while the rows still exist.
        if (PatchProxy.proxy(
                new Object[]{rawToken},
                this, changeQuickRedirect, false, 52184).isSupported) {
            return;
        }

        if (confirmDialog == null) {
            confirmDialog = new AssociatedVerifyCodeDialog();
        }

        confirmDialog.setCallback(authCallback);
        confirmDialog.setScopes(getSelectedScopes());
        confirmDialog.setToken(rawToken);
        confirmDialog.setRequest(request);
        confirmDialog.setAuthApi(authHelper);
        confirmDialog.show(getFragmentManager(), TAG);
    }

    /**
     * 发起关联授权
     */
    private void authorize(boolean thirdBlock) {
        // thirdBlock is passed unchanged to authorizeOneTap; the confirm button passes useNewStyle
        // and the privacy dialog's agree passes false.
        if (PatchProxy.proxy(
                new Object[]{new Byte(thirdBlock ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 52180).isSupported) {
            return;
        }

        // 获取勾选的授权码
        List<String> selectedScopes = getSelectedScopes();

        // An empty selection skips the network call and reports error -2 with no scopes, keeping
        // the request's state.
        if (selectedScopes.isEmpty()) {
            Authorization.Response response = new Authorization.Response();
            response.errorCode = -2;
            response.state = request.state;
            notifyResult(response, "");
            return;
        }
        // Joins the selection with commas and drops the trailing one; for user_info and mobile the
        // builder holds "user_info,mobile," and becomes "user_info,mobile". The list is non-empty
        // here, so there is always a comma to delete.
        StringBuilder sb = new StringBuilder();
        for (String scope : selectedScopes) {
            sb.append(scope).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        String authScope = sb.toString();

        authHelper.authorizeOneTap(
                getActivity(), request, authScope,
                "",
                thirdBlock,
                new AuthHelper.AuthResultCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(String authCode, String grantedPermissions) {
                        if (PatchProxy.proxy(
                                new Object[]{authCode, grantedPermissions},
                                this, changeQuickRedirect, false, 52164).isSupported) {
                            return;
                        }

                        Authorization.Response response = new Authorization.Response();
                        response.errorCode = 0;
                        response.authCode = authCode;
                        response.state = request.state;
                        response.grantedPermissions = grantedPermissions;
                        // The scope string is read again from the rows at callback time, not taken
                        // from authScope.
                        notifyResult(response, AuthHelper.joinWithComma(getSelectedScopes()));
                    }

                    @Override
                    public void onError(int errorCode, String rawToken, String errMsg) {
                        if (PatchProxy.proxy(
                                new Object[]{errorCode, rawToken, errMsg},
                                this, changeQuickRedirect, false, 52163).isSupported) {
                            return;
                        }

                        AppLogger.error(TAG, "errCode=" + errorCode + " errMsg=" + errMsg);
                        // 7 and 1060 go to the api-based flow; 1011 goes to the privacy dialog or
                        // the api flow; 2121 with a token goes to the confirm dialog; everything
                        // else returns an error response.
                        switch (errorCode) {
                            case 7:
                            case 1060: { // 降级到api授权
                                // Starts the api flow with thirdBlock true, shows the fallback
                                // toast on the main thread since this callback's thread is not
                                // fixed here, then signals finish instead of sending a response.
                                authorizeByApi(true);
                                TaskExecutor.runOnMainThread(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(
                                                new Object[]{},
                                                this, changeQuickRedirect, false, 52161).isSupported) {
                                            return;
                                        }

                                        Toast.makeText(getActivity(), R.string.ccsdk_login_degrade_tips, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                if (authCallback != null) {
                                    authCallback.onFinish();
                                }
                                break;
                            }
                            case 1011: { // 可注册时展示隐私弹窗，否则降级到api授权
                                // When authData.canRegister is set the privacy dialog is shown,
                                // and agreeing there calls authorize(false) again; otherwise the
                                // same fallback as for 7 and 1060 runs.
                                if (authData.canRegister) {
                                    showPrivacyDialog();
                                } else {
                                    authorizeByApi(true);
                                    TaskExecutor.runOnMainThread(new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            if (PatchProxy.proxy(
                                                    new Object[]{},
                                                    this, changeQuickRedirect, false, 52162).isSupported) {
                                                return;
                                            }

                                            Toast.makeText(getActivity(), R.string.ccsdk_login_degrade_tips, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    if (authCallback != null) {
                                        authCallback.onFinish();
                                    }
                                }
                                break;
                            }
                            case 2121: { // 带token时需要二次确认，否则按普通错误处理
                                // Without a non-empty token there is no break, so control falls
                                // into default and 2121 is reported like any other error.
                                if (rawToken != null && !rawToken.isEmpty()) {
                                    showConfirmDialog(rawToken);
                                    break;
                                }
                            }
                            default: {
                                Authorization.Response response = new Authorization.Response();
                                response.errorCode = errorCode;
                                response.errorMsg = errMsg;
                                response.state = request.state;
                                notifyResult(response, AuthHelper.joinWithComma(getSelectedScopes()));
                                break;
                            }
                        }
                    }
                }
        );
    }

    /**
     * Does nothing before the confirm button has been looked up in onViewCreated; swaps the
     * background drawable along with the enabled flag.
     */
    private void setConfirmEnabled(boolean confirmEnabled) {
        if (PatchProxy.proxy(
                new Object[]{new Byte(confirmEnabled ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 52191).isSupported) {
            return;
        }

        if (confirmButton != null) {
            confirmButton.setEnabled(confirmEnabled);
            confirmButton.setBackgroundResource(confirmEnabled ? R.drawable.auth_bt_area_background : R.drawable.auth_bt_area_background_disable);
        }
    }

    /**
     * 显示隐私弹窗
     */
    private void showPrivacyDialog() {
        // Shown when the one-tap grant fails with 1011 and authData.canRegister is set, using the
        // same default agreement model as the page.
        if (PatchProxy.proxy(
                new Object[0],
                this, changeQuickRedirect, false, 52190).isSupported) {
            return;
        }

        AuthPrivacyDialog dialog = new AuthPrivacyDialog();
        dialog.agreement = authData.defaultAgreementModel;
        dialog.listener = new AuthPrivacyDialog.PrivacyDialogListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAgree() {
                if (PatchProxy.proxy(
                        new Object[0],
                        this, changeQuickRedirect, false, 52168).isSupported) {
                    return;
                }

                // Retries the one-tap grant with thirdBlock false, then records the click.
                authorize(false);
                trackPushClick("auth");
            }

            @Override
            public void onDisagree() {
                if (PatchProxy.proxy(
                        new Object[0],
                        this, changeQuickRedirect, false, 52167).isSupported) {
                    return;
                }

                // Declining only logs and records the click; no result is sent and the page stays
                // open.
                AppLogger.info(TAG, "DouYinAuthPrivacyDialog onCancel");
                trackPushClick("not_auth");
            }
        };
        // The show event is recorded right after the dialog is shown.
        dialog.show(getFragmentManager(), "DouYinAuthPrivacyDialog");
        trackPushShow();
    }

    /**
     * 通过DouYinApi发起授权
     */
    private boolean authorizeByApi(boolean thirdBlock) {
        // Returns false only when no DouYinApi can be created; otherwise returns whatever
        // api.authorize returns.
        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{new Byte(thirdBlock ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 52187);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        DouYinApi api;
        // With an empty clientKey the default api is created; otherwise a config carrying the
        // request's clientKey is used.
        if (TextUtils.isEmpty(request.clientKey)) {
            api = ApiEnvironment.create(getActivity());
        } else {
            api = ApiEnvironment.createWithConfig(getActivity(), new DouYinApiConfig(request.clientKey));
        }
        if (api == null) {
            AppLogger.error(TAG, "create DouYinApi fail");
            return false;
        }

        // For a non-blocked call to an app that supports authorization, not_skip_confirm is set to
        // true in the request's extras, creating the Bundle if needed. This changes the shared
        // request object, so later reads of request.extras see the flag.
        if (!thirdBlock && api.isAppSupportAuthorization()) {
            if (request.extras == null) {
                request.extras = new Bundle();
            }

            request.extras.putBoolean("not_skip_confirm", true);

            return api.authorize(request);
        }
        return api.authorize(request);
    }

    /**
     * 更新协议选择图标
     */
    private void updateAgreementCheck() {
        if (PatchProxy.proxy(
                new Object[0],
                this, changeQuickRedirect, false, 52172).isSupported) {
            return;
        }

        // Must only run after setupAgreement has assigned agreementCheck on the old-style path.
        agreementCheck.setImageResource(!agreed ?
                R.drawable.ic_authorization_unchecked : R.drawable.ic_authorization_checked);
    }

    /**
     * 关联授权弹窗展示
     */
    private void trackAuthNotify() {
        // Sends the page-shown event; any exception while gathering fields or reporting is caught
        // and logged, so analytics never stops the page from building.
        if (PatchProxy.proxy(
                new Object[0],
                this, changeQuickRedirect, false, 52185).isSupported) {
            return;
        }

        try {
            Bundle extras = request.extras;
            // With no extras enterFrom becomes empty; with extras but no enter_from key it is
            // whatever getString returns for a missing key.
            String enterFrom = extras != null ? extras.getString("enter_from") : "";
            String clientKey = authData != null ? authData.clientKey : "";
            String clientName = authData != null ? authData.clientName : "";
            // scopes is set by addScopeViews just before this call, so the full list here includes
            // scopes without rows.
            String authAllInfo = AuthHelper.joinWithComma(scopes);
            String authSelectInfo = AuthHelper.joinWithComma(getSelectedScopes());
            LoginEventReporter.reportLogin("aweme_auth_notify", new LoginEventReporter.EventConfigurer() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void configure(EventReporter.EventParams params) {
                    if (PatchProxy.proxy(
                            new Object[]{params},
                            this, changeQuickRedirect, false, 52155).isSupported) {
                        return;
                    }

                    // auth_info_show repeats the full list; panel_type is half for the third-party
                    // dialog and full otherwise.
                    params
                            .put("enter_from", enterFrom)
                            .put("client_key", clientKey)
                            .put("client_name", clientName)
                            .put("auth_info_all", authAllInfo)
                            .put("auth_info_show", authAllInfo)
                            .put("auth_info_select", authSelectInfo)
                            .put("is_new_process", 0)
                            .put("show_order", 1)
                            .put("panel_type", request.isThridAuthDialog ? "half" : "full");
                }
            });
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage());
        }
    }

    /**
     * 关联授权弹窗提交
     */
    private void trackAuthSubmit() {
        // Sends the submit event; the confirm handler calls it before authorize, so the reported
        // selection matches the rows at the moment of the tap.
        if (PatchProxy.proxy(
                new Object[0],
                this, changeQuickRedirect, false, 52200).isSupported) {
            return;
        }

        try {
            Bundle extras = request.extras;
            String enterFrom = extras != null ? extras.getString("enter_from") : "";
            String clientKey = authData != null ? authData.clientKey : "";
            String clientName = authData != null ? authData.clientName : "";
            String authAllInfo = AuthHelper.joinWithComma(scopes);
            String authSelectInfo = AuthHelper.joinWithComma(getSelectedScopes());
            LoginEventReporter.reportLogin("aweme_auth_submit", new LoginEventReporter.EventConfigurer() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void configure(EventReporter.EventParams params) {
                    if (PatchProxy.proxy(
                            new Object[]{params},
                            this, changeQuickRedirect, false, 52156).isSupported) {
                        return;
                    }

                    // Same fields as the show event except that show_order is not sent.
                    params
                            .put("enter_from", enterFrom)
                            .put("client_key", clientKey)
                            .put("client_name", clientName)
                            .put("auth_info_all", authAllInfo)
                            .put("auth_info_show", authAllInfo)
                            .put("auth_info_select", authSelectInfo)
                            .put("is_new_process", 0)
                            .put("panel_type", request.isThridAuthDialog ? "half" : "full");
                }
            });
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage());
        }
    }

    /**
     * 隐私弹窗展示
     */
    private void trackPushShow() {
        // Records that the privacy dialog was shown; failures are logged and otherwise ignored.
        if (PatchProxy.proxy(
                new Object[0],
                this, changeQuickRedirect, false, 52189).isSupported) {
            return;
        }

        try {
            Bundle extras = request.extras;
            String enterFrom = extras != null ? extras.getString("enter_from") : "";
            String clientKey = authData != null ? authData.clientKey : "";
            String clientName = authData != null ? authData.clientName : "";
            LoginEventReporter.reportLogin("aweme_outside_auth_not_register_push_show", new LoginEventReporter.EventConfigurer() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void configure(EventReporter.EventParams params) {
                    if (PatchProxy.proxy(
                            new Object[]{params},
                            this, changeQuickRedirect, false, 52157).isSupported) {
                        return;
                    }

                    params
                            .put("enter_from", enterFrom)
                            .put("client_key", clientKey)
                            .put("client_name", clientName);
                }
            });
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
    }

    /**
     * 隐私弹窗点击
     */
    private void trackPushClick(final String clickPos) {
        // Records the privacy dialog button pressed; clickPos is auth for agree and not_auth for
        // decline.
        if (PatchProxy.proxy(
                new Object[]{clickPos},
                this, changeQuickRedirect, false, 52173).isSupported) {
            return;
        }

        try {
            Bundle extras = request.extras;
            String enterFrom = extras != null ? extras.getString("enter_from") : "";
            String clientKey = authData != null ? authData.clientKey : "";
            String clientName = authData != null ? authData.clientName : "";
            LoginEventReporter.reportLogin("aweme_outside_auth_not_register_push_click", new LoginEventReporter.EventConfigurer() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void configure(EventReporter.EventParams params) {
                    if (PatchProxy.proxy(
                            new Object[]{params},
                            this, changeQuickRedirect, false, 52158).isSupported) {
                        return;
                    }

                    params
                            .put("enter_from", enterFrom)
                            .put("client_key", clientKey)
                            .put("client_name", clientName)
                            .put("click_position", clickPos);
                }
            });
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
    }

    /**
     * Reads the selection back from the views: a row counts when its iv_scope_select icon is
     * selected and its tag is a non-empty scope. Before scopeContainer is assigned the list is
     * empty, and rows come out in container order, so type 2 and 3 rows lead.
     */
    public List<String> getSelectedScopes() {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[0],
                this, changeQuickRedirect, false, 52175);
        if (result.isSupported) {
            return (List<String>) result.result;
        }

        List<String> list = new ArrayList<>();
        if (scopeContainer != null) {
            for (int i = 0; i < scopeContainer.getChildCount(); ++i) {
                View childView = scopeContainer.getChildAt(i);
                String scope = (String) childView.getTag();
                ImageView checkIcon = childView.findViewById(R.id.iv_scope_select);
                if (checkIcon.isSelected() && !TextUtils.isEmpty(scope)) {
                    list.add(scope);
                }
            }
        }
        return list;
    }

    /**
     * A callback set before attach is replaced in onAttach when the activity itself implements
     * AuthCallback; one set after attach stays.
     */
    public void setAuthCallback(AuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.proxy(
                new Object[]{activity},
                this, changeQuickRedirect, false, 52194).isSupported) {
            return;
        }

        super.onAttach(activity);
        // An activity that is not an AuthCallback leaves any earlier callback in place.
        if (activity instanceof AuthCallback) {
            authCallback = (AuthCallback) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(
                new Object[]{savedInstanceState},
                this, changeQuickRedirect, false, 52174).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        // The helper is made here and not in the constructor, so a fragment rebuilt through the
        // no-argument constructor also gets one.
        authHelper = new AuthHelper();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{inflater, container, savedInstanceState},
                this, changeQuickRedirect, false, 52182);
        if (result.isSupported) {
            return (View) result.result;
        }

        // Inflates with no parent, so the root's layout params come from the fragment container
        // when it is attached.
        return inflater.inflate(R.layout.associated_auth, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(
                new Object[]{view, savedInstanceState},
                this, changeQuickRedirect, false, 52193).isSupported) {
            return;
        }

        super.onViewCreated(view, savedInstanceState);

        // 初始化参数
        if (request == null) {
            // Only parsed when the fragment was built without a request. A request passed to the
            // constructor wins over the arguments. One that the system recreates may have no
            // arguments, and then parses an empty request.
            request = AuthHelper.parseRequest(getArguments() != null ? getArguments() : new Bundle());
        }

        // 没有授权信息，直接返回
        if (authData == null) {
            // Without authData, error -1 with an empty message is sent and the page is left
            // unbuilt; click handlers are never attached in this case.
            Authorization.Response response = new Authorization.Response();
            response.errorCode = -1;
            response.errorMsg = "";
            response.state = request.state;
            notifyResult(response, "");
            return;
        }

        // A null or empty client name becomes the empty string, so the format and span code below
        // always get a non-null value.
        String clientName = TextUtils.isEmpty(authData.clientName) ? "" : authData.clientName;
        String phoneNumber = request.maskPhoneNumber;
        // Numbers longer than 10 characters have characters 3 to 8 replaced; 12345678901 becomes
        // 123******01. Shorter values are shown unchanged.
        if (phoneNumber.length() > 10) {
            StringBuilder sb = new StringBuilder(phoneNumber);
            sb.replace(3, 9, "******");
            phoneNumber = sb.toString();
        }

        // 抖音和客户端icon
        awemeIcon = view.findViewById(R.id.iv_aweme);
        loadIcon(awemeIcon, authData.awemeIcon);
        clientIcon = view.findViewById(R.id.iv_client);
        loadIcon(clientIcon, authData.clientIcon);

        // 描述
        descriptionText = view.findViewById(R.id.tv_description);
        descriptionText.setText(getString(R.string.ccsdk_dialog_desc, clientName));

        phoneText = view.findViewById(R.id.tv_phone);
        phoneText.setText(phoneNumber);

        // 内容区域布局
        contentLayout = view.findViewById(R.id.content_layout);
        // 底部按钮区域
        bottomLayout = view.findViewById(R.id.bottom_layout);

        // The third-party layout is applied before the typeface and count line; it only reads
        // fields assigned above.
        if (request.isThridAuthDialog) {
            adjustLayoutForThirdAuth(view);
        }

        // The phone typeface comes from a bundled asset; if it cannot be loaded the error is
        // logged and the default typeface stays.
        try {
            // 手机号码字体替换
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "DIN Alternate Bold.ttf");
            phoneText.setTypeface(typeface);
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage());
        }

        TextView countText = view.findViewById(R.id.tv_count);
        // The count includes every normal and sensitive scope, including ones that addScopeViews
        // skips for lacking a description.
        int count = 0;
        if (authData.normalScopes != null) {
            count += authData.normalScopes.size();
        }
        if (authData.sensitiveScopes != null) {
            count += authData.sensitiveScopes.size();
        }

        String countStr = count + "";
        String tips = getString(R.string.ccsdk_dialog_tips, clientName, countStr);

        // 设置部分文字加粗
        SpannableString sb = new SpannableString(tips);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // 设置加粗起始位置
        int clientNameIndex = tips.indexOf(clientName);
        sb.setSpan(styleSpan, clientNameIndex, clientNameIndex + clientName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // lastIndexOf is used so digits earlier in the text, such as in the client name, are not
        // bolded instead of the count; with a count of 3 and a name ending in 3, the later 3 is
        // the one made bold.
        int countIndex = tips.lastIndexOf(countStr);
        sb.setSpan(new StyleSpan(Typeface.BOLD), countIndex, countIndex + countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countText.setText(sb);

        scopeContainer = view.findViewById(R.id.scope_container);
        addScopeViews(scopeContainer);

        TextView cancelButton = view.findViewById(R.id.bt_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(
                        new Object[]{v},
                        this, changeQuickRedirect, false, 52159).isSupported) {
                    return;
                }

                // Rapid repeat taps are ignored.
                if (ClickGuard.isFastClick(v)) {
                    return;
                }

                // Cancel hands the request to the api-based flow with thirdBlock false, which may
                // set not_skip_confirm, then signals finish without a response.
                authorizeByApi(false);
                if (authCallback != null) {
                    authCallback.onFinish();
                }
            }
        });

        confirmButton = view.findViewById(R.id.bt_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(
                        new Object[]{v},
                        this, changeQuickRedirect, false, 52160).isSupported) {
                    return;
                }

                if (ClickGuard.isFastClick(v)) {
                    return;
                }

                // The submit event is sent first, then authorize runs with thirdBlock equal to
                // useNewStyle.
                trackAuthSubmit();
                authorize(useNewStyle);
            }
        });
        // The new style has no agreement box, so confirm starts enabled; the old style starts
        // disabled until the box is ticked, since agreed is false here.
        if (useNewStyle) {
            setConfirmEnabled(true);
        } else {
            setConfirmEnabled(agreed);
        }


        // Runs after confirmButton is assigned, so the agreement tap handler can enable it.
        setupAgreement(view, authData.defaultAgreementModel);

        // A real-name scope takes priority over the invalid-scope toast; only one of the two is
        // shown.
        if (authData.containRealNameScope) {
            showCancelDialog();
        } else if (authData.containInvalidScopes) {
            // 包含无效权限，进行提示
            Toast.makeText(getActivity(), R.string.ccsdk_invalid_scope_tips, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 包含实名权限时的提示弹窗，关闭后返回错误结果
     */
    private void showCancelDialog() {
        // Shown when authData.containRealNameScope is set; whichever way it closes, the dismiss
        // listener sends error -1.
        if (PatchProxy.proxy(
                new Object[0],
                this, changeQuickRedirect, false, 52188).isSupported) {
            return;
        }

        AlertDialog2 dialog = new AlertDialog2.AlertDialogBuilder(getActivity())
                .setMessage(getString(R.string.ccsdk_auth_no_realname_dialog_desc))
                .setCancelable(true)
                .setConfirmText("确认")
                .setConfirmListener(new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(
                                new Object[]{dialog, which},
                                this, changeQuickRedirect, false, 52165).isSupported) {
                            return;
                        }

                        dialog.dismiss();
                    }
                }).build();
        // Touches outside do not close it, but the back key can because it is cancelable; both
        // confirm and back end in the dismiss listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.proxy(
                        new Object[]{dialog},
                        this, changeQuickRedirect, false, 52166).isSupported) {
                    return;
                }

                // Error -1 carries the real-name message and an empty scope string; the page
                // itself is not closed here.
                Authorization.Response response = new Authorization.Response();
                response.errorCode = -1;
                response.errorMsg = getString(R.string.ccsdk_auth_no_realname_error_msg);
                response.state = request.state;
                notifyResult(response, "");
            }
        });
        dialog.show();
    }
}
