/*
 * Runs the SMS verification step of an authorization request in a dialog pinned to the bottom of
 * the screen, and leaves the actual work to a VerifyCodeFragment. Callers set the request, helper,
 * callback, token and scopes through the setters before the dialog is shown. onViewCreated then
 * passes all five values to a new fragment placed in the dialog's fragment container. onResume
 * sizes the window each time the dialog returns to the front. The close icon reports a cancel
 * event and then dismisses.
 */
package com.bytedance.sdk.open.douyin.ui;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.utils.AppLogger;
import com.bytedance.sdk.open.aweme.utils.DimenUtils;
import com.bytedance.sdk.open.aweme.image.EventReporter.EventParams;
import com.bytedance.sdk.open.auth.AuthCallback;
import com.bytedance.sdk.open.auth.AuthHelper;
import com.bytedance.sdk.open.auth.LoginEventReporter;
import com.bytedance.sdk.open.douyin.R;

import java.util.List;

public class AssociatedVerifyCodeDialog extends DialogFragment {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Set only through setRequest. A null value makes onCreate dismiss the dialog, and reportEvent
     * reads its client key and panel flag.
     */
    private Authorization.Request request;
    private AuthHelper authApi;
    private AuthCallback callback;
    private String token;
    private List<String> scopes;

    private void applyWindowLayout() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 52208).isSupported) {
            return;
        }
        // getDialog() returns the created dialog by the time onResume calls this, so the window is
        // available here.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        // 242 dp is converted for the current display density: at density 3 the window is 726 px
        // tall, anchored to the bottom edge and as wide as the screen.
        attributes.height = (int) DimenUtils.dpToPx(getDialog().getContext(), 242);
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    private void reportEvent(final String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, quickRedirect, false, 52205).isSupported) {
            return;
        }
        // Any Exception from building or sending the event is logged and not thrown, so a failed
        // report does not stop the close click from going on to dismiss.
        try {
            LoginEventReporter.reportLogin(s, new LoginEventReporter.EventConfigurer() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void configure(EventParams eventParams) {
                    if (PatchProxy.proxy(new Object[]{eventParams}, this, quickRedirect, false, 52204).isSupported) {
                        return;
                    }
                    // panel_type is "half" when the request's isThridAuthDialog flag is set, and
                    // "full" otherwise.
                    eventParams.put("client_key", request.clientKey)
                            .put("panel_type", request.isThridAuthDialog ? "half" : "full");
                }
            });
        } catch (Exception e) {
            AppLogger.logError("DouYinAssociatedVerifyCodeDialog", e.getMessage());
        }
    }

    /**
     * The setters' values are read only in onViewCreated, so they must be set before the view is
     * created. A later change does not reach a fragment that has already been built.
     */
    public void setRequest(Authorization.Request request) {
        this.request = request;
    }

    public void setAuthApi(AuthHelper argEvent) {
        this.authApi = argEvent;
    }

    public void setCallback(AuthCallback authCallback) {
        this.callback = authCallback;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setScopes(List<String> scopes) {
        this.scopes = scopes;
    }

    @Override 
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 52206).isSupported) {
            return;
        }
        super.onCreate(bundle);
        // setStyle has to run before the dialog is created to apply the BottomDialogStyle theme,
        // so it comes straight after super.onCreate.
        setStyle(1, R.style.BottomDialogStyle);
        // A dialog that the system recreates has none of the setters' values, so it closes
        // before a panel without them is built.
        if (request == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override 
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 52211);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // attachToRoot is false because the DialogFragment adds the returned view to the dialog
        // itself.
        return inflater.inflate(R.layout.dialog_verify_code, container, false);
    }

    @Override 
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 52207).isSupported) {
            return;
        }
        super.onResume();
        // The layout is applied on every resume, after super.onResume, when the dialog window
        // exists.
        applyWindowLayout();
    }

    @Override 
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, quickRedirect, false, 52210).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        ImageView closeIcon = view.findViewById(R.id.close_icon);
        closeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_close));
        closeIcon.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 52203).isSupported) {
                    return;
                }
                reportEvent("aweme_auth_sms_panel_click_cancel");
                dismiss();
            }
        });
        FragmentManager fragmentManager;
        // Nested fragments need API 17. On older versions the fragment goes into the manager that
        // the dialog itself belongs to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            fragmentManager = getChildFragmentManager();
        } else {
            fragmentManager = getFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Each view creation builds a new fragment, and replace removes any earlier one from the
        // container, so the dialog holds one verification panel.
        VerifyCodeFragment fragment = new VerifyCodeFragment();
        fragment.setCallback(callback);
        fragment.setRequest(request);
        fragment.setSmsToken(token);
        fragment.setScopes(scopes);
        fragment.setAuthApi(authApi);
        transaction.replace(R.id.fragment_container, fragment);
        // commitAllowingStateLoss does not throw when the host's state has already been saved,
        // unlike commit.
        transaction.commitAllowingStateLoss();
    }
}
