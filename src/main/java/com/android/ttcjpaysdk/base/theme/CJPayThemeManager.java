/*
 * Chooses a light, dark or lark style for payment activities and their top views, and exposes a
 * parsed theme configuration. applyTheme and applyThemeToView walk one precedence: the host's
 * inheritTheme, then the AppCompat night mode when the host follows the system, then theme_type
 * from the settings JSON, then an aid check. setThemeByName records each activity class's style
 * for isLightTheme. getThemeInfo parses the settings JSON once into a ThemeInfo cached on the
 * singleton, and isWhitelistedPath joins that configuration's path list with the static one.
 */
package com.android.ttcjpaysdk.base.theme;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;
import com.android.ttcjpaysdk.base.statusbar.CJPayStatusBarUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CJPayThemeManager {

    /**
     * Patch redirect hook: every method passes its arguments and a fixed numeric id to
     * PatchProxy.proxy. When the result is marked supported, the method returns that result
     * instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created lazily by getInstance; it is public and not final, so other code can read or replace
     * it.
     */
    public static CJPayThemeManager instance;

    /**
     * Maps an activity's class name to the last style name set for it: "light", "dark" or "lark".
     * Only setThemeByName writes it and only isLightTheme reads it, so two instances of one class
     * share one entry.
     */
    private HashMap<String, String> activityThemes = new HashMap<>();
    /**
     * Cache filled by getThemeInfo. It stays null after a failed parse, so that case is parsed
     * again on the next call.
     */
    private ThemeInfo themeInfo;
    //URL白名单机制 白名单之外的Path可通过配置is_support_multiple_h5_path设置多主题支持
    public static List<String> pathWhitelist = new ArrayList<String>() {
        {
            add("/usercenter/paymng");
            add("/usercenter/member/info");
            add("/cardbind/personal/info");
            add("/usercenter/paymng/mobilepass");
            add("/usercenter/cards");
            add("/usercenter/cards/detail");
            add("/usercenter/help/walletFaq");

            //协议h5
            add("/activity/protocol/usercenter/help/protocol");
            add("/activity/protocol/year");
            add("/activity/protocol/account");
            add("/activity/protocol/cancelAccount");
            add("/activity/protocol/privacy");
            add("/activity/protocol/psbc");
            add("/activity/protocol/quickpay");
            add("/activity/protocol/auth");
            add("/activity/protocol/CMB");
            add("/activity/protocol/hzAccount");
            add("/activity/protocol/sms");

            //提现h5
            add("/cashdesk_withdraw");
            add("/cashdesk_withdraw/error");
            add("/cashdesk_withdraw/orderStatus");
            add("/cashdesk_withdraw/alipaybind");
            add("/cashdesk_withdraw/faq");
            add("/cashdesk_withdraw/recordList");
            add("/usercenter/balance/detail");
            add("/usercenter/balance/list");
            add("/usercenter/paymng/protocol");
            add("/cashdesk_withdraw/balance");

            //绑定手机号
            add("/usercenter/bindphone/relationInfo");


            add("/usercenter/home");
            add("/usercenter/balance/list");
            add("/usercenter/balance/detail");
            add("/usercenter/member");
            add("/usercenter/cards");
            add("/usercenter/cards/detail");
            add("/usercenter/paymng");

            add("/finance_union_passport");

            //绑定本人手机号h5
            add("/usercenter/bindphone/confirmIdentity");

            //收银台充值h5
            add("/cashdesk/balance_recharge");

            //提现faq
            add("/withdraw/faq");
        }
    };
    /**
     * Private so that getInstance is the only way to create the singleton.
     */
    private CJPayThemeManager() {

    }

    /**
     * 获取单例实例
     * @return 返回ThemeManager单例
     */
    public static CJPayThemeManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1224);
        if(result.isSupported) {
            return (CJPayThemeManager) result.result;
        }
        // Double-checked creation: the unlocked check skips the lock once the instance exists, and
        // the second check inside the lock stops two threads that both saw null from each creating
        // one.
        if(instance == null) {
            synchronized (CJPayThemeManager.class) {
                if(instance == null) {
                    instance = new CJPayThemeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置Activity主题
     * @param activity 需要设置主题的Activity
     * @param isPayActivity 是否按宿主与配置选择主题，否则使用浅色主题
     * @param needTranslucent 是否使用透明主题
     */
    public void applyTheme(Activity activity, boolean isPayActivity, boolean needTranslucent) {
        // The booleans are boxed as single bytes, 1 or 0, in the argument array given to the patch
        // hook.
        if(PatchProxy.proxy(new Object[]{activity, new Byte(isPayActivity ? (byte) 1 : (byte) 0),
                new Byte(needTranslucent ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1215).isSupported) {
            return;
        }
        // 不按配置选择时使用浅色主题
        if(!isPayActivity) {
            setThemeByName(activity, "light", needTranslucent);
            return;
        }

        // Precedence is fixed: a non-empty inheritTheme decides alone, then isFollowSystemTheme,
        // then the settings theme_type, then the aid check. Each earlier branch returns, so later
        // sources are never consulted once one applies. Since setTheme only affects views inflated
        // afterwards, this needs to run before the activity builds its layout.
        String inheritTheme = CJPayHostInfo.inheritTheme;
        // 优先判断inheritTheme
        if(!TextUtils.isEmpty(inheritTheme)) {
            // 根据inheritTheme设置主题
            if("light".equals(inheritTheme)) {
                setThemeByName(activity, "light", needTranslucent);
            }else if("dark".equals(inheritTheme)) {
                setThemeByName(activity, "dark", needTranslucent);
            }else {
                // 无效的inheritTheme，默认为浅色主题
                setThemeByName(activity, "light", needTranslucent);
            }
            return;
        }

        // 判断isFollowSystemTheme
        if(CJPayHostInfo.isFollowSystemTheme) {
            // getDefaultNightMode reports the app-wide mode set through AppCompatDelegate, not the
            // device setting. Any other mode, such as follow-system, takes the light branch.
            if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                // 夜间模式为深色
                setThemeByName(activity, "dark", needTranslucent);
            }else if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
                // 夜间模式为浅色
                setThemeByName(activity, "light", needTranslucent);
            }else {
                // 默认浅色模式
                setThemeByName(activity, "light", needTranslucent);
            }
            return;
        }

        // 最后判断多皮肤
        ThemeInfo info = getThemeInfo();
        // getThemeInfo returns null only when the setting is present but fails to parse. A missing
        // setting yields a default ThemeInfo, so the aid check below runs only after a parse
        // failure.
        if(info != null) {
            // 根据多皮肤设置主题
            String themeType = info.themeType;
            // themeType comes from optString, so a settings JSON without theme_type gives "",
            // which lands in the final else and picks light. With no setting at all, the ThemeInfo
            // default applies: "dark", or "light" for aid 6589.
            if("light".equals(themeType)) {
                setThemeByName(activity, "light", needTranslucent);
            }else if("dark".equals(themeType)) {
                setThemeByName(activity, "dark", needTranslucent);
            }else if("lark".equals(themeType)){
                setThemeByName(activity, "lark", needTranslucent);
            } else {
                // 无效的themeType，默认为浅色主题
                setThemeByName(activity, "light", needTranslucent);
            }
        }else {
            // 没有多皮肤配置，检查是否是特殊应用
            if(isSpecialApp()) {
                // 特殊应用默认使用深色主题
                setThemeByName(activity, "dark", needTranslucent);
            }else {
                // 其他应用默认使用浅色主题
                setThemeByName(activity, "light", needTranslucent);
            }
        }
    }

    /**
     * 根据主题名称设置Activity主题
     * @param activity 需要设置主题的Activity
     * @param themeName 主题名称 "light"、"dark" 或 "lark"
     * @param needTranslucent 是否使用透明主题
     */
    private void setThemeByName(Activity activity, String themeName, boolean needTranslucent) {
        if(PatchProxy.proxy(new Object[]{activity, themeName, new Byte(needTranslucent ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1225).isSupported) {
            return;
        }
        // Unknown names fall through to default with the light case and get the day style. Each
        // branch picks the translucent variant when asked, then records the name it applied.
        switch (themeName) {
            case "dark":
                if(needTranslucent) {
                    activity.setTheme(R.style.DarkModeTranslucent);
                } else {
                    activity.setTheme(R.style.DarkMode);
                }
                // Keyed by class name rather than instance, so the next instance of the same class
                // to be themed overwrites this entry.
                activityThemes.put(activity.getClass().getName(), "dark");
                break;
            case "lark":
                if (needTranslucent) {
                    activity.setTheme(R.style.LarkTranslucent);
                } else {
                    activity.setTheme(R.style.Lark);
                }
                activityThemes.put(activity.getClass().getName(), "lark");
                break;
            case "light":
            default:
                if(needTranslucent) {
                    activity.setTheme(R.style.DayModeTranslucent);
                } else {
                    activity.setTheme(R.style.DayMode);
                }
                activityThemes.put(activity.getClass().getName(), "light");
                break;
        }
    }

    /**
     * 根据主题设置View的状态栏和背景颜色
     * @param activity 当前Activity
     * @param topView 需要设置状态栏的View
     * @param isPayActivity 是否按宿主与配置选择主题，否则使用浅色主题
     */
    public void applyThemeToView(Activity activity, View topView, boolean isPayActivity) {
        if(PatchProxy.proxy(new Object[]{activity, topView, new Byte(isPayActivity ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1219).isSupported) {
            return;
        }
        // Follows the same precedence as applyTheme, but only picks the status bar flag: true for
        // light and lark, false for dark. An unrecognised inheritTheme sets no padding at all.
        // With no settings the aid default is consulted, as in applyTheme.
        if(isPayActivity) {
            String inheritTheme = CJPayHostInfo.inheritTheme;
            // 优先处理inheritTheme
            if(!TextUtils.isEmpty(inheritTheme)) {
                // 根据inheritTheme设置主题
                if("light".equals(inheritTheme)) {
                    CJPayStatusBarUtils.setPaddingForStatusBar(activity, topView, true);
                }else if("dark".equals(inheritTheme)) {
                    CJPayStatusBarUtils.setPaddingForStatusBar(activity, topView, false);
                }
            }
            // 判断isFollowSystemTheme
            else if(CJPayHostInfo.isFollowSystemTheme) {
                if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    // 夜间模式为深色
                    CJPayStatusBarUtils.setPaddingForStatusBar(activity, topView, false);
                }else if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
                    // 夜间模式为浅色
                    CJPayStatusBarUtils.setPaddingForStatusBar(activity, topView, true);
                }else {
                    // 默认浅色模式
                    CJPayStatusBarUtils.setPaddingForStatusBar(activity, topView, true);
                }
            }
            // 最后判断多皮肤
            else {
                ThemeInfo info = getThemeInfo();
                if(info != null) {
                    // 根据多皮肤设置主题
                    String themeType = info.themeType;
                    if("light".equals(themeType)) {
                        CJPayStatusBarUtils.setPaddingForStatusBar(activity, topView, true);
                    }else if("dark".equals(themeType)) {
                        CJPayStatusBarUtils.setPaddingForStatusBar(activity, topView, false);
                    }else if("lark".equals(themeType)){
                        CJPayStatusBarUtils.setPaddingForStatusBar(activity, topView, true);
                    } else {
                        CJPayStatusBarUtils.setPaddingForStatusBar(activity, topView, true);
                    }
                }else {
                    // 没有多皮肤配置，特殊应用为深色，其他使用浅色
                    CJPayStatusBarUtils.setPaddingForStatusBar(activity, topView, !isSpecialApp());
                }
            }
        }else {
            // 不按配置选择时使用浅色
            CJPayStatusBarUtils.setPaddingForStatusBar(activity, topView, true);
        }

        // Runs for every branch, including an unrecognised inheritTheme that sets no padding. The
        // color is read from the activity's current theme, so applyTheme must have set the style
        // first; otherwise the attribute resolves against whatever theme the activity already had.
        if(topView != null) {
            topView.setBackgroundColor(ThemeColorUtils.getThemeColor(activity, R.attr.backgroundColor));
        }
    }

    /**
     * 检查是否是特殊应用
     * @return 是否是特殊应用
     */
    private boolean isSpecialApp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1218);
        if(result.isSupported) {
            return (Boolean) result.result;
        }
        String aid = CJPayHostInfo.aid;
        // Only these two exact aid strings count; a null or empty aid gives false.
        return (!TextUtils.isEmpty(aid) && ("1128".equals(aid) || "2329".equals(aid)));
    }

    /**
     * 获取主题信息
     * @return 主题信息，如果获取失败则返回null
     */
    public ThemeInfo getThemeInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1222);
        if(result.isSupported) {
            return (ThemeInfo) result.result;
        }
        // A non-null result is parsed once and reused for the life of the singleton, so later
        // changes to the setting are not seen.
        if(themeInfo == null) {
            themeInfo = parseThemeInfo();
        }
        return themeInfo;
    }

    /**
     * 解析主题信息
     * @return 主题信息，如果解析失败则返回null
     */
    private ThemeInfo parseThemeInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1216);
        if(result.isSupported) {
            return (ThemeInfo) result.result;
        }
        // Reads the whole theme as one JSON string from the settings store under
        // new_cjpay_theme_info.
        String settingsValue = CJPaySettingsManager.getInstance().getString("new_cjpay_theme_info");
        // A null or empty setting is not an error. It gives a fresh ThemeInfo with all defaults,
        // so getThemeInfo returns non-null in that case.
        if (settingsValue != null && !settingsValue.isEmpty()) {
            try {
                ThemeInfo themeInfo = new ThemeInfo();
                JSONObject jsonObject = new JSONObject(settingsValue);
                // 解析theme_type
                themeInfo.themeType = jsonObject.optString("theme_type");
                // 解析button_info
                JSONObject buttonJson = jsonObject.optJSONObject("button_info");
                // When button_info is absent, this new object is discarded and the ThemeInfo keeps
                // its own default instance. When it is present, every field is overwritten, so a
                // missing key inside it becomes "" rather than the field's default. The same
                // pattern repeats for each section below.
                ButtonInfo buttonInfo = new ButtonInfo();
                if (buttonJson != null) {
                    buttonInfo.startBgColor = buttonJson.optString("start_bg_color");
                    buttonInfo.endBgColor = buttonJson.optString("end_bg_color");
                    buttonInfo.disableStartColor = buttonJson.optString("disable_start_color");
                    buttonInfo.disableEndColor = buttonJson.optString("disable_end_color");
                    buttonInfo.textColor = buttonJson.optString("text_color");
                    buttonInfo.cornerRadius = buttonJson.optString("corner");
                    // optDouble gives NaN when disable_alpha is missing or not numeric, replacing
                    // the 0.5 default.
                    buttonInfo.disableAlpha = buttonJson.optDouble("disable_alpha");
                    themeInfo.buttonInfo = buttonInfo;
                }
                // 解析checkbox_info
                JSONObject checkboxJson = jsonObject.optJSONObject("checkbox_info");
                CheckboxInfo checkboxInfo = new CheckboxInfo();
                if (checkboxJson != null) {
                    checkboxInfo.bgColor = checkboxJson.optString("bg_color");
                    themeInfo.checkboxInfo = checkboxInfo;
                }
                // 解析link_text_info
                JSONObject linkTextJson = jsonObject.optJSONObject("link_text_info");
                LinkTextInfo linkTextInfo = new LinkTextInfo();
                if (linkTextJson != null) {
                    linkTextInfo.textColor = linkTextJson.optString("text_color");
                    themeInfo.linkTextInfo = linkTextInfo;
                }
                // 解析cursor_info
                JSONObject cursorJson = jsonObject.optJSONObject("cursor_info");
                CursorInfo cursorInfo = new CursorInfo();
                if (cursorJson != null) {
                    cursorInfo.cursorColor = cursorJson.optString("cursor_color");
                    themeInfo.cursorInfo = cursorInfo;
                }
                //解析agreement_text_info协议颜色
                JSONObject agreementTextJson = jsonObject.optJSONObject("agreement_text_info");
                AgreementTextInfo agreementTextInfo = new AgreementTextInfo();
                if (agreementTextJson != null) {
                    agreementTextInfo.textColor = agreementTextJson.optString("text_color");
                    themeInfo.agreementTextInfo = agreementTextInfo;
                }

                //解析支持多主题的url
                JSONArray whitePathsArray = jsonObject.optJSONArray("is_support_multiple_h5_path");
                // A non-empty array replaces whitelistPaths with the listed paths. A missing or
                // empty array leaves it pointing at the static pathWhitelist.
                if(whitePathsArray != null && whitePathsArray.length() > 0) {
                    List<String> whitePaths = new ArrayList<>();
                    for(int i = 0; i < whitePathsArray.length(); i++) {
                        whitePaths.add(whitePathsArray.getString(i));
                    }
                    themeInfo.whitelistPaths = whitePaths;
                }
                return themeInfo;
            } catch (Exception e) {
                return null;
            }
        } else {
            return new ThemeInfo();
        }
    }

    /**
     * 检查URL是否在白名单中
     * @param url 需要检查的URL
     * @return 是否在白名单中
     */
    public static boolean isWhitelistedPath(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, 1217);
        if(result.isSupported) {
            return (Boolean) result.result;
        }
        // Only the path is compared, and it must match exactly. A URL with path /usercenter/cards
        // and query ?tab=1 gives /usercenter/cards and matches, while /usercenter/cards/ with a
        // trailing slash does not.
        String path = Uri.parse(url).getPath();
        // 没有主题信息时只检查本地白名单
        if(getInstance().getThemeInfo()==null){
            return pathWhitelist.contains(path);
        }

        // whitelistPaths defaults to pathWhitelist itself, so without a path array in the setting,
        // this line and the final one both check only the static list.
        if (getInstance().getThemeInfo().whitelistPaths == null){
            return pathWhitelist.contains(path);
        }
        // Paths from the setting extend the static list; they cannot remove any entry from it.
        return getInstance().getThemeInfo().whitelistPaths.contains(path) || pathWhitelist.contains(path);
    }

    /**
     * 检查Activity是否使用浅色主题
     * @param context Activity上下文
     * @return 是否使用浅色主题
     */
    public boolean isLightTheme(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 1223);
        if(result.isSupported) {
            return (Boolean) result.result;
        }
        // Looks up by the context's own class name, so the context must be the themed activity
        // itself. A wrapper context, or an activity never passed through setThemeByName, yields
        // null and so false.
        String theme = activityThemes.get(context.getClass().getName());
        return TextUtils.equals(theme, "light");
    }

    /**
     * 主题信息类，包含主题相关配置
     */
    public class ThemeInfo {
        // 主题类型
        public String themeType = "dark";
        // 复选框信息
        public CheckboxInfo checkboxInfo = new CheckboxInfo();
        // 按钮信息
        public ButtonInfo buttonInfo = new ButtonInfo();
        // 链接文本信息
        public LinkTextInfo linkTextInfo = new LinkTextInfo();
        // 协议文本信息
        public AgreementTextInfo agreementTextInfo = new AgreementTextInfo();
        // 光标信息
        public CursorInfo cursorInfo = new CursorInfo();
        // 支持多主题白名单
        public List<String> whitelistPaths = CJPayThemeManager.pathWhitelist;

        /**
         * The default type is dark, except for aid 6589, where it starts as light; parseThemeInfo
         * still overwrites it with the parsed theme_type.
         */
        public ThemeInfo() {
            if("6589".equals(CJPayHostInfo.aid)) {
                themeType = "light";
            }
        }
    }

    /**
     * 复选框信息
     */
    public static class CheckboxInfo {
        public String bgColor = "#FE2C55";
    }

    /**
     * 按钮信息
     */
    public static class ButtonInfo {
        /**
         * These defaults apply only when the setting has no button_info object; see
         * parseThemeInfo.
         */
        public String startBgColor = "#FE2C55";
        public String endBgColor = "#FE2C55";
        public String disableStartColor = "#4D8F8E8F";
        public String disableEndColor = "#4D8F8E8F";
        public String textColor = "#FFFFFF";
        public String cornerRadius = "2";
        public double disableAlpha = 0.5;
    }

    /**
     * 链接文本信息
     */
    public static class LinkTextInfo {
        public String textColor = "#FE2C55";
    }

    /**
     * 协议文本信息
     */
    public static class AgreementTextInfo {
        public String textColor = "#04498D";
    }

    /**
     * 光标信息
     */
    public static class CursorInfo {
        public String cursorColor = "#FE2C55";
    }
}
