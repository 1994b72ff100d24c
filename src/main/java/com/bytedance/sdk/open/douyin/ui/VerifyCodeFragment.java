/*
 * Runs the SMS code step of authorization. It requests a code as soon as its view exists and
 * watches the input for four characters. It then sends the code, with the joined scopes, through
 * AuthHelper and hands the outcome to the AuthCallback. The host must call the five setters before
 * the view is created, because onViewCreated and the later callbacks read request, smsToken,
 * scopes, authApi and callback directly. The panel's look moves between PanelState's INPUT, VERIFY
 * and DONE through applyState. A 60-second CountDownTimer, started by each code request, keeps the
 * resend link hidden until it ends, and onDestroy cancels it.
 */
package com.bytedance.sdk.open.douyin.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.utils.AppLogger;
import com.bytedance.sdk.open.aweme.image.EventReporter.EventParams;
import com.bytedance.sdk.open.auth.AuthCallback;
import com.bytedance.sdk.open.auth.AuthHelper;
import com.bytedance.sdk.open.auth.LoginEventReporter;
import com.bytedance.sdk.open.douyin.ApiEnvironment;
import com.bytedance.sdk.open.douyin.DouYinApiConfig;
import com.bytedance.sdk.open.douyin.R;
import com.bytedance.sdk.open.douyin.api.DouYinApi;

import java.util.List;

public class VerifyCodeFragment extends Fragment {
    public static ChangeQuickRedirect quickRedirect;
    private static final String logTag = "e";
    /**
     * A new animation is created on each startLoadingAnimation call. It stays null until the first
     * VERIFY state, so stopLoadingAnimation checks it before use.
     */
    private Animation loadingAnimation = null;
    private Authorization.Request request;
    private AuthHelper authApi;
    private AuthCallback callback;
    private List<String> scopes;
    private String smsToken;

    /**
     * These views are looked up in onViewCreated. Of them, applyState null-checks only
     * stepIndicator.
     */
    private View stepIndicator;
    private ImageView loadingIcon;
    private TextView errorText;
    private TextView statusText;
    /**
     * Assigned near the end of onViewCreated, just before the first sendSmsCode call, which starts
     * it.
     */
    private CountDownTimer resendTimer;

    // Shows first and hides second when showFirst is true, the other way round otherwise.
    private void toggleViews(TextView first, TextView second, boolean showFirst) {
        if (PatchProxy.proxy(new Object[]{first, second, new Byte(showFirst ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 52237).isSupported) {
            return;
        }
        // Example: the resend click passes (resendText, timerText, false), so timerText becomes
        // VISIBLE and resendText GONE. The timer's onFinish passes true and reverses this.
        int secondVisibility;
        if (showFirst) {
            secondVisibility = View.GONE;
        } else {
            secondVisibility = View.VISIBLE;
        }
        second.setVisibility(secondVisibility);
        int firstVisibility = View.VISIBLE;
        if (!showFirst) {
            firstVisibility = View.GONE;
        }
        first.setVisibility(firstVisibility);
    }

    /**
     * Posts to the UI thread because auth callbacks call this. Once the fragment is detached there
     * is no activity and nothing is drawn. VERIFY leaves statusText visibility unchanged. Only
     * INPUT gives the indicator the active background; every other state, NONE included, makes it
     * inactive.
     */
    private void applyState(final PanelState panelState) {
        if (PatchProxy.proxy(new Object[]{panelState}, this, quickRedirect, false, 52231).isSupported) {
            return;
        }
        // A detached fragment has no activity to post to, so the state change is dropped rather
        // than queued.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 52218).isSupported) {
                    return;
                }
                // NONE has no case here, so it changes only the step indicator's background.
                switch (panelState) {
                    case INPUT:
                        loadingIcon.setVisibility(View.GONE);
                        statusText.setText(getResources().getString(R.string.verify_code_input_tip));
                        statusText.setVisibility(View.VISIBLE);
                        // Stopping the spinner here covers a failed verification that returns to
                        // INPUT while the VERIFY rotation is still running.
                        stopLoadingAnimation();
                        break;
                    case VERIFY:
                        statusText.setText(getResources().getString(R.string.verify_code_verifying));
                        // VERIFY leaves loadingIcon's image and visibility to
                        // startLoadingAnimation, which shows the spinner drawable.
                        startLoadingAnimation();
                        break;
                    case DONE:
                        // The rotation is cleared before the success drawable replaces the spinner
                        // on the same ImageView.
                        stopLoadingAnimation();
                        statusText.setVisibility(View.GONE);
                        loadingIcon.setVisibility(View.VISIBLE);
                        loadingIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_verify_success));
                        break;
                }
                if (stepIndicator != null) {
                    int i;
                    View view = stepIndicator;
                    if (panelState == PanelState.INPUT) {
                        i = R.drawable.bg_code_input_active;
                    } else {
                        i = R.drawable.bg_code_input_inactive;
                    }
                    view.setBackgroundResource(i);
                }
            }
            
        });
    }

    /**
     * Like applyState, this runs nothing once the fragment is detached.
     */
    private void runOnUi(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, quickRedirect, false, 52230).isSupported) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(runnable);
    }

    private void startTimer() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 52247).isSupported) {
            return;
        }
        // resendTimer is built in onViewCreated, so this works only once the view has been
        // created.
        resendTimer.start();
    }

    private void submitCode(String code) {
        if (PatchProxy.proxy(new Object[]{code}, this, quickRedirect, false, 52243).isSupported) {
            return;
        }
        // With no scopes, nothing is sent. The callback gets errorCode -2, the request's state and
        // an empty scope string. This early return also keeps deleteCharAt below from running on
        // an empty builder.
        if (this.scopes.isEmpty()) {
            Authorization.Response response = new Authorization.Response();
            response.errorCode = -2;
            response.state = this.request.state;
            this.callback.onResult(this.request, response, "");
            return;
        }
        // Joins the scopes with commas: ["a", "b"] builds "a,b," and deleteCharAt removes the
        // trailing comma, giving "a,b".
        StringBuilder sb = new StringBuilder();
        for (String s : this.scopes) {
            sb.append(s);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        String scopeStr = sb.toString();
        // The code goes out with the joined scopes. The reply comes back through onError or
        // onSuccess below.
        this.authApi.requestAuthorization(this.getActivity(), this.request, scopeStr, code, new AuthHelper.AuthResultCallback() {
            public static ChangeQuickRedirect quickRedirect;
            @Override 
            public void onError(int errorCode, String description, final String errorMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), description, errorMsg}, this, quickRedirect, false, 52223).isSupported) {
                    return;
                }
                AppLogger.logError(logTag, "errCode=" + errorCode + " errMsg=" + errorMsg);
                // Every error first returns the panel to INPUT and shows errorText. The switch
                // then decides only which text appears and whether the request ends.
                runOnUi(new Runnable() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 52221).isSupported) {
                            return;
                        }
                        applyState(PanelState.INPUT);
                        errorText.setVisibility(View.VISIBLE);
                    }
                });
                switch (errorCode) {
                    // These two codes end nothing: the panel stays open for another try, and
                    // errorText keeps whatever text it already had.
                    case 1202:
                    case 999:
                        break;
                    case 1203:
                    case 1208:
                        // show the server's message under the input
                        runOnUi(new Runnable() {
                            public static ChangeQuickRedirect quickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 52222).isSupported) {
                                    return;
                                }
                                errorText.setText(errorMsg);
                            }
                        });
                        break;
                    case 7:
                    case 1011:
                        // fall back to authorizing through the DouYin API
                        authorize();
                        if (callback == null) {
                            break;
                        } else {
                            callback.onFinish();
                            break;
                        }
                    default:
                        // Any other code ends the request with a response that carries the code,
                        // the message and the request's state. The scopes are joined by
                        // AuthHelper.joinWithComma here, not by the local builder.
                        Authorization.Response response = new Authorization.Response();
                        response.errorCode = errorCode;
                        response.errorMsg = errorMsg;
                        response.state = request.state;
                        callback.onResult(request, response, AuthHelper.joinWithComma(scopes));
                        break;
                }
            }

            @Override 
            public void onSuccess(String authCode, String grantedPermissions) {
                if (PatchProxy.proxy(new Object[]{authCode, grantedPermissions}, this, quickRedirect, false, 52224).isSupported) {
                    return;
                }
                // Success switches to DONE and returns the auth code and granted permissions with
                // errorCode 0. Nothing in this method closes the panel.
                applyState(PanelState.DONE);
                Authorization.Response response = new Authorization.Response();
                response.errorCode = 0;
                response.authCode = authCode;
                // Every response built in this class copies state from the request.
                response.state = request.state;
                response.grantedPermissions = grantedPermissions;
                callback.onResult(request, response, AuthHelper.joinWithComma(scopes));
            }
        });
    }

    private void startLoadingAnimation() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 52228).isSupported) {
            return;
        }
        this.loadingIcon.setVisibility(View.VISIBLE);
        this.loadingIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_loading));
        // Each VERIFY loads a new rotation, which replaces the previous one on loadingIcon.
        this.loadingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_rotate);
        this.loadingAnimation.setInterpolator(new LinearInterpolator());
        this.loadingAnimation.setRepeatCount(1);
        // A repeat count of -1, which is Animation.INFINITE, keeps the one-second rotation going
        // until stopLoadingAnimation clears it.
        this.loadingAnimation.setRepeatCount(-1);
        this.loadingAnimation.setDuration(1000);
        this.loadingIcon.startAnimation(this.loadingAnimation);
    }

    private void reportEvent(final String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, quickRedirect, false, 52229).isSupported) {
            return;
        }
        try {
            // Sends the same event parameters as the dialog's reporter. Any Exception is logged
            // under logTag rather than thrown, so reporting does not interrupt the panel's flow.
            LoginEventReporter.reportLogin(s, new LoginEventReporter.EventConfigurer() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void configure(EventParams eventParams) {
                    if (PatchProxy.proxy(new Object[]{eventParams}, this, quickRedirect, false, 52225).isSupported) {
                        return;
                    }
                    eventParams.put("client_key", request.clientKey)
                            .put("panel_type", request.isThridAuthDialog ? "half" : "full");
                }
            });
        } catch (Exception e) {
            AppLogger.logError(logTag, e.getMessage());
        }
    }

    private void stopLoadingAnimation() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 52248).isSupported) {
            return;
        }
        // Without this check, a call made before any VERIFY would touch a null animation. INPUT
        // and DONE both call this method, even on the first INPUT.
        if (this.loadingAnimation != null && this.loadingAnimation.hasStarted()) {
            this.loadingIcon.clearAnimation();
        }
    }

    private void sendSmsCode() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 52249).isSupported) {
            return;
        }
        // The countdown starts before the request is made and does not depend on its result. Both
        // send callbacks only write to the debug log.
        startTimer();
        this.authApi.sendVerificationCode(getActivity(), this.smsToken, new AuthHelper.SendCodeCallback() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onError(int errorCode, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), message}, this, quickRedirect, false, 52220).isSupported) {
                    return;
                }
                Log.d(VerifyCodeFragment.logTag, "onFail: " + errorCode);
            }

            @Override
            public void onSuccess(String message) {
                if (PatchProxy.proxy(new Object[]{message}, this, quickRedirect, false, 52219).isSupported) {
                    return;
                }
                Log.d(VerifyCodeFragment.logTag, "onSuccess: " + message);
            }
        });
    }

    private boolean authorize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 52246);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        DouYinApi api;
        // TextUtils.isEmpty treats both null and an empty key as empty. In that case the API is
        // created without a config; otherwise it is built from a config holding the request's
        // client key.
        if (TextUtils.isEmpty(this.request.clientKey)) {
            api = ApiEnvironment.createApi(this.getActivity());
        } else {
            api = ApiEnvironment.createApi(this.getActivity(), new DouYinApiConfig(this.request.clientKey));
        }
        // A null API is logged and reported as false instead of authorizing.
        if (api == null) {
            AppLogger.logError(logTag, "create DouYinApi fail");
            return false;
        }
        return api.authorize(this.request);
    }

    /**
     * onViewCreated reads request and smsToken straight away, so these setters must run before the
     * view is created.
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

    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
    }

    public void setScopes(List<String> list) {
        this.scopes = list;
    }
    
    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 52238);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // With a null root, the inflated view's root layout params are not taken from the
        // container.
        return inflater.inflate(R.layout.fragment_verify_code, (ViewGroup) null, false);
    }

    @Override 
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 52245).isSupported) {
            return;
        }
        super.onDestroy();
        // Stops onTick and onFinish from touching views after the fragment is gone. A fragment
        // that a recreated dialog drops before its view exists has no timer.
        if (this.resendTimer != null) {
            this.resendTimer.cancel();
        }
    }

    @Override 
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, quickRedirect, false, 52236).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        reportEvent("aweme_auth_sms_panel_show");
        this.errorText = view.findViewById(R.id.error_text);
        this.stepIndicator = view.findViewById(R.id.step_indicator);
        ImageView clearButton = view.findViewById(R.id.clear_button);
        this.loadingIcon = view.findViewById(R.id.loading_icon);
        this.statusText = view.findViewById(R.id.status_text);
        TextView resendText = view.findViewById(R.id.resend_text);
        TextView timerText = view.findViewById(R.id.timer_text);
        TextView phoneLabel = view.findViewById(R.id.phone_label);
        final EditText codeInput = view.findViewById(R.id.code_input);
        // The masked phone number is formatted into the string resource. The part from the first
        // "+" to the end is set in bold and coloured #161823.
        String imported = getActivity().getString(R.string.verify_code_sent_to_phone, this.request.maskPhoneNumber);
        SpannableString spannableStr = new SpannableString(imported);
        int start = imported.indexOf("+");
        spannableStr.setSpan(new StyleSpan(Typeface.BOLD), start, imported.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#161823")), start, imported.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneLabel.setText(spannableStr);
        clearButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 52212).isSupported) {
                    return;
                }
                // Clearing the field also runs afterTextChanged with length 0. That hides
                // errorText and the clear button and sets INPUT, and the applyState that follows
                // repeats INPUT.
                codeInput.setText("");
                applyState(PanelState.INPUT);
            }
        });
        resendText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 52213).isSupported) {
                    return;
                }
                reportEvent("aweme_auth_sms_panel_click_resend");
                // A resend requests a new code, which also restarts the countdown. It then swaps
                // the resend link for the timer and replaces errorText's content with the resent
                // notice, without changing its visibility.
                sendSmsCode();
                toggleViews(resendText, timerText, false);
                errorText.setText(R.string.verify_code_resent);
            }
        });
        codeInput.requestFocus();
        codeInput.setSelection(0);
        // Focus and the caret are set at once. The input event report and showSoftInput run on the
        // input's handler 150 ms later.
        codeInput.postDelayed(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 52214).isSupported) {
                    return;
                }
                reportEvent("aweme_auth_sms_panel_input");
                ((InputMethodManager) codeInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(codeInput, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 150);
        codeInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect quickRedirect;
            @Override 
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override 
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override 
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.proxy(new Object[]{editable}, this, quickRedirect, false, 52215).isSupported) {
                    return;
                }
                // a complete 4-digit code triggers verification
                if (editable.length() == 4) {
                    applyState(PanelState.VERIFY);
                    reportEvent("aweme_auth_sms_panel_trigger_auth");
                    submitCode(editable.toString());

                } else {
                    // Any other length, such as 3 after a deletion, hides the previous error and
                    // returns to INPUT, which also stops the spinner.
                    errorText.setVisibility(View.GONE);
                    applyState(PanelState.INPUT);
                }
                // The clear button shows only while the field holds text.
                clearButton.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // Counts down 60 seconds in 1-second ticks. onTick shows whole seconds left, so 59400 ms
        // displays "59". onFinish brings the resend link back and hides the count.
        this.resendTimer = new CountDownTimer(60000L, 1000L) {
            public static ChangeQuickRedirect quickRedirect;
            @Override // android.os.CountDownTimer
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 52216).isSupported) {
                    return;
                }
                toggleViews(resendText, timerText, true);
            }

            @Override // android.os.CountDownTimer
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, quickRedirect, false, 52217).isSupported) {
                    return;
                }
                timerText.setText(String.valueOf(millisUntilFinished / 1000));
            }
        };
        // The first code is requested only after resendTimer exists, because sendSmsCode starts
        // it.
        sendSmsCode();
    }

    private enum PanelState {
        NONE,
        INPUT,
        VERIFY,
        DONE;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

  
}
