/*
 * Shows a debug screen for the web view SDK, but only to callers who pass its launch check.
 * onCreate opens the views either for a debuggable app launched with forDebug, or when the token
 * extra matches an MD5 of a coarse time value, and finishes otherwise. initViews fills in kernel
 * and config info and wires switches that persist settings, either in preferences or as flag
 * files. A reusable config listener, registered on the update button and removed on load success,
 * load failure or onDestroy, fetches remote settings and reloads the kernel when the remote .so
 * version or MD5 differs. Every method first calls PatchProxy.proxy with its own id and returns
 * early when the result isSupported.
 */
package com.bytedance.lynx.webview.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.lynx.R;
import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.sdkadapt.Version;
import com.bytedance.lynx.webview.util.DigestEncoder;
import com.bytedance.lynx.webview.util.EventReporter;
import com.bytedance.lynx.webview.util.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Debug activity; its views and the context field exist only after initViews has run.
 */
public class TTWebSDKDebug extends Activity {
    public static ChangeQuickRedirect quickRedirect;
    private TextView infoView;
    private TextView statusView;
    private Switch debugSwitch;
    /**
     * Set to this activity in initViews; showStatus and showToast skip their work while it is
     * still null.
     */
    Context context;
    private EditText jsonInput;
    /**
     * Kept as a field so the update button can unregister and re-register the same instance, the
     * load callbacks can remove it, and onDestroy can detach it from the shared ConfigListenerHub
     * singleton; null when the activity finished before initViews.
     */
    private ConfigListenerHub.ConfigListener updateListener;

    /**
     * Builds a multi-line text from the kernel type and version, the current and target .so MD5,
     * the target version code, the SDK version, did, aid, the config URL and the user agent, and
     * writes it into infoView.
     */
    private void showInfo() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 45122).isSupported) {
            return;
        }
        String sdkversion = Version.SDK_VERSION;
        String kernel = TTWebContext.isTTWebView() ? "TTWebView_loadso" : "System_WebView";
        String kernelVersion = TTWebContext.getInstance().getKernelVersion();
        String curSoMd5 = UrlBuilder.getCurrentSoMd5();
        String uptoSoMd5 = ConfigStore.getInstance().getString("sdk_upto_so_md5");
        String uptoSoVersion = ConfigStore.getInstance().getString("sdk_upto_so_versioncode");
        ConfigListenerHub hub = ConfigListenerHub.getInstance();
        // Seeds the hub with a builder from createSettings when none exists yet, so the URL
        // fallback below has something to read; createSettings may still return null.
        if (hub.getConfigBuilder() == null) {
            hub.setConfigBuilder(this.createSettings());
        }
        // The hub's static URL wins; the builder's URL is used only when that is null and a
        // builder is present.
        String url = ConfigListenerHub.getUrl();
        if (url == null && hub.getConfigBuilder() != null) {
            url = hub.getConfigBuilder().getUrl();
        }
        // These defaults stay when there is no app context or no AppInfo.
        String did = "00000000";
        String aid = "0";
        AppInfo appinfo = TTWebContext.getAppContext() != null ? TTWebContext.getAppContext().getAppInfo() : null;
        if (appinfo != null) {
            aid = appinfo.getAppId();
            did = appinfo.getDeviceId();
        }
        String info = String.format("%s : %s\ncurSoMd5 : %s\nuptoSoVersion : %s\nuptoSoMd5 : %s\nSDK version : %s\ndid : %s\naid : %s\nurl : %s\nua : %s"
            , kernel, kernelVersion, curSoMd5, uptoSoVersion, uptoSoMd5, sdkversion, did, aid, url, TTWebSdk.getUserAgentString());
        infoView.setText(info);
    }

    /**
     * Checks access before any view is created; a rejected launch finishes without ever calling
     * setContentView, so the view fields stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 45123).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String token = intent.getStringExtra("token");
        Boolean forDebug = intent.getBooleanExtra("forDebug", false);
        // Both the forDebug extra and the FLAG_DEBUGGABLE bit of the running app are required;
        // either alone falls through to the token check.
        if (forDebug && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            initViews();
        } else {
            if (!TextUtils.isEmpty(token)) {
                // Integer division by 10,000,000 ms makes the seed change roughly every 2.8 hours,
                // so a token matches only within the current window; for example 25,000,000 ms
                // gives the seed "2".
                String seed = String.valueOf(System.currentTimeMillis() / 10000000L);
                String theToken = "";
                try {
                    byte[] rawString = seed.getBytes("utf-8");

                    MessageDigest instance = MessageDigest.getInstance("MD5");

                    instance.update(rawString);

                    byte[] digest = instance.digest();

                    // The token is the MD5 of the seed's UTF-8 bytes, encoded by DigestEncoder; a
                    // failure in hashing leaves theToken at its initial value and is only printed.
                    theToken = DigestEncoder.encode(digest);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An exact string match opens the screen; any other token closes the activity.
                if (theToken.equals(token)) {
                    initViews();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Inflates the layout, shows the current info and last config, and attaches a listener to
     * every control; the listeners share the hub captured below and the updateListener field.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 45129).isSupported) {
            return;
        }

        context = this;

        setContentView(R.layout.ttwebview_activity_debug);

        infoView = (TextView) findViewById(R.id.debugInfoView);
        statusView = (TextView) findViewById(R.id.networkStatView);
        // The status line starts with the kernel loader's own status text until showStatus
        // replaces it.
        statusView.setText(TTWebContext.getKernelLoader().getStatusText());

        debugSwitch = (Switch) findViewById(R.id.debugModeSwitch);

        Button restartButton = (Button) findViewById(R.id.restartButton);
        Button updateButton = (Button) findViewById(R.id.updateButton);

        jsonInput = (EditText) findViewById(R.id.jsonInput);

        final ConfigListenerHub hub = ConfigListenerHub.getInstance();

        showInfo();

        // Pre-fills the editor with the last config the hub received, so it can be edited and
        // applied again.
        if (hub.getLastConfig() != null) {
            jsonInput.setText(hub.getLastConfig().toString());
        }

        // 恢复调试开关的值
        boolean debugON = TTWebContext.getInstance().getPreferences().isDebugEnabled();
        // The switch is restored from preferences; clicks write straight back to the same
        // preference.
        debugSwitch.setChecked(debugON);

        debugSwitch.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 45103).isSupported) {
                    return;
                }

                boolean checked = ((Switch) v).isChecked();
                TTWebContext.getInstance().getPreferences().setDebugEnabled(checked);
            }
        });

        restartButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 45107).isSupported) {
                    return;
                }

                // The restart runs as a task posted through TTWebContext rather than directly in
                // the click handler.
                TTWebContext.postTask(new Runnable() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 45105).isSupported) {
                            return;
                        }

                        // Starts the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP and then
                        // ends the whole process with System.exit.
                        Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        if (LaunchIntent != null) {
                            LaunchIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                        }
                        context.startActivity(LaunchIntent);
                        exitProcess();
                    }
                });
            }

            private void exitProcess() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 45106).isSupported) {
                    return;
                }
                System.exit(0);
            }
        });

        // Handles a config response: validates the two .so fields, saves the settings, and either
        // reports that no update is needed or resets state and starts a kernel load.
        updateListener = new ConfigListenerHub.ConfigListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onConfigReceived(final JSONObject settings, final boolean isUpdate) {
                if (PatchProxy.proxy(new Object[]{settings, Byte.valueOf(isUpdate ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 45115).isSupported) {
                    return;
                }
                String localVersion = TTWebContext.getInstance().getPreferences().getSoVersionCode();
                String localSoMd5 = TTWebContext.getInstance().getPreferences().getSoMd5();
                String remoteVersionCode;
                String remoteSoMd5;
                try {
                    // Both keys must be present as strings; a missing key raises JSONException,
                    // which shows a toast and returns before the settings are saved.
                    remoteVersionCode = settings.getString("sdk_upto_so_versioncode");
                    remoteSoMd5 = settings.getString("sdk_upto_so_md5");
                } catch (JSONException e) {
                    showToast(getString(R.string.received_malformed) + e.toString());
                    return;
                }

                ConfigStore.getInstance().saveConfig(settings);

                // An update is skipped only when both the version code and the MD5 equal the local
                // values; a difference in either starts a reload.
                if (localVersion.equals(remoteVersionCode) && localSoMd5.equals(remoteSoMd5)) {
                    // no need to update
                    showToast(getString(R.string.update_not_needed));
                    ConfigStore.setUpdating(false);
                } else {
                    // show status before update begins
                    showToast(getString(R.string.update_needed));
                    showInfo();
                    showStatus(getString(R.string.update_needed));
                    // Preferences are reset and the init listener cleared before load, so only the
                    // LoadListener below reports the progress of this reload.
                    TTWebContext.getInstance().getPreferences().reset();
                    TTWebContext.setInitListener((TTWebSdk.InitListener) null);
                    TTWebContext.getKernelLoader().load(new TTWebSdk.LoadListener() {
                        public static ChangeQuickRedirect quickRedirect;

                        @Override
                        public void onDownloadProgress(long dlnow, long dltotal) {
                            if (PatchProxy.proxy(new Object[]{Long.valueOf(dlnow), Long.valueOf(dltotal)}, this, quickRedirect, false, 45112).isSupported) {
                                return;
                            }
                            // Multiplying before dividing keeps integer precision: 512 of 2048
                            // bytes gives 51200 / 2048 = 25%.
                            showStatus(getString(R.string.downloading) + " " + dlnow * 100 / dltotal + "%");
                        }

                        @Override
                        public void onDex2Oat() {
                            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 45109).isSupported) {
                                return;
                            }
                            showStatus(getString(R.string.dexOpt));
                        }

                        @Override
                        public void onDecompress() {
                            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 45113).isSupported) {
                                return;
                            }
                            showStatus(getString(R.string.unziping));
                        }

                        @Override
                        public void onSuccess() {
                            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 45110).isSupported) {
                                return;
                            }
                            ConfigStore.setUpdating(false);
                            showStatus(getString(R.string.update_success));
                            // After a finished load the listener unregisters itself, so later
                            // config responses are ignored until the update button adds it again.
                            hub.removeListener(updateListener);
                        }

                        @Override
                        public void onFail(int errorNo, String reason) {
                            if (PatchProxy.proxy(new Object[]{errorNo, reason}, this, quickRedirect, false, 45111).isSupported) {
                                return;
                            }
                            ConfigStore.setUpdating(false);
                            showStatus(getString(R.string.update_fail) + " " + errorNo + " msg " + reason);
                            hub.removeListener(updateListener);
                        }
                    });

                    // The updating flag is set and the update triggered only after load has been
                    // given its listener, so load callbacks already have a receiver; success,
                    // failure or the no-update branch clear the flag again.
                    ConfigStore.setUpdating(true);
                    showStatus(getString(R.string.engine_need_init));
                    ConfigStore.getInstance().triggerUpdate();
                }
            }

            @Override
            public void onConfigFailed() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 45114).isSupported) {
                    return;
                }

                showStatus(getString(R.string.config_request_fail));
                showToast(getString(R.string.config_request_fail));
            }
        };

        Button btn_apply = (Button) findViewById(R.id.btn_apply);
        btn_apply.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 45116).isSupported) {
                    return;
                }
                // Parses the editor text, saves it to ConfigStore, then hands it to the hub; text
                // that is not a JSON object is neither saved nor applied.
                String jsonInputString  = jsonInput.getText().toString();
                try {
                    JSONObject input = new JSONObject(jsonInputString);
                    ConfigStore.getInstance().saveConfig(input);

                    boolean res = hub.applyConfig(input);
                    showToast(res ? "apply success" : "apply failed");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("apply failed: " + e.toString());
                }
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 45117).isSupported) {
                    return;
                }
                // Clears the status, then removes before adding so repeated taps leave a single
                // registration, and finally asks the hub for fresh config, whose reply arrives
                // through updateListener.
                showStatus("");
                hub.removeListener(updateListener);
                hub.addListener(updateListener);
                hub.requestConfig();
            }
        });

        // BOE switch
        final Switch switchBOE = (Switch) findViewById(R.id.boeModeSwitch);

        // The BOE switch state is just whether this flag file exists in the ttnet directory.
        final File boeFlagFile = new File(PathUtils.getTtnetDir(), "ttnet_boe.flag");
        switchBOE.setChecked(boeFlagFile.exists());

        switchBOE.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(final View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 45118).isSupported) {
                    return;
                }

                boolean checked = ((Switch) v).isChecked();
                boolean toggleFlag = false;
                try {
                    // Checking creates the file and unchecking deletes it; a false return or an
                    // exception both count as failure, after which the switch is reset to the
                    // file's real state.
                    toggleFlag = checked ? boeFlagFile.createNewFile() : boeFlagFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!toggleFlag) {
                    showToast("modify ttnet_boe.flag failed");
                    switchBOE.setChecked(boeFlagFile.exists());
                }
            }
        });

        // Network Log switch
        final Switch switchNetLog = (Switch) findViewById(R.id.netLogSwitch);

        // The netlog switch mirrors whether this command-line file exists in the command-line
        // directory.
        final File netLogFlagFile = new File(PathUtils.getCommandLineDir(), "webview-command-line");
        switchNetLog.setChecked(netLogFlagFile.exists());

        switchNetLog.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(final View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 45119).isSupported) {
                    return;
                }

                boolean checked = ((Switch) v).isChecked();
                boolean toggleFlag = false;
                try {
                    if (checked) {
                        boolean created = netLogFlagFile.createNewFile();
                        String pkgName = v.getContext().getPackageName();
                        // Writes a command line with a net-log output path and capture mode; the
                        // package name fills both placeholders.
                        String text = String.format(
                                "_ --log-net-log=\"/data/user/0/%s/app_webviewbytedance_%s/netlog.json\""
                                        + " --net-log-capture-mode=\"Default\"",
                                pkgName, pkgName, pkgName, pkgName);
                        FileOutputStream fos = new FileOutputStream(netLogFlagFile);
                        try {
                            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                            fos.write(bytes);
                        } finally {
                            fos.close();
                        }
                        // Success follows createNewFile, so a file that already existed reports
                        // failure even though its contents were just rewritten, and the switch is
                        // then re-synced with exists().
                        toggleFlag = created;
                    } else {
                        toggleFlag = netLogFlagFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On any failure the toast names the attempted action and the switch is set back
                // to whether the file is there.
                if (!toggleFlag) {
                    showToast(checked ? "enable netlog failed." : "disable netlog failed.");
                    switchNetLog.setChecked(netLogFlagFile.exists());
                }
            }
        });

        final Switch switchPersistInfoCollect = (Switch) findViewById(R.id.persistInfoCollectSwitch);

        // The persist-info-collect switch reads from and writes to preferences only, with no file
        // involved.
        switchPersistInfoCollect.setChecked(TTWebContext.getInstance().getPreferences().isPersistInfoCollectEnabled());
        switchPersistInfoCollect.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(final View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 45120).isSupported) {
                    return;
                }

                boolean isOpen = ((Switch) v).isChecked();
                TTWebContext.getInstance().getPreferences().setPersistInfoCollectEnabled(isOpen);
            }
        });
    }

    /**
     * Detaches updateListener from the singleton hub so it no longer calls into a destroyed
     * activity; skipped when initViews never ran.
     */
    @Override
    protected void onDestroy() {
        if (updateListener != null) {
            ConfigListenerHub.getInstance().removeListener(updateListener);
        }
        super.onDestroy();
    }

    /**
     * Posts to statusView so the text is set on the main thread whatever thread the caller is on;
     * the text is prefixed with the network_stat string.
     */
    private void showStatus(final String statusString) {
        if (PatchProxy.proxy(new Object[]{statusString}, this, quickRedirect, false, 45124).isSupported) {
            return;
        }
        statusView.post(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 45121).isSupported) {
                    return;
                }
                if (context != null) {
                    statusView.setText(getString(R.string.network_stat) + statusString);
                }
            }
        });
    }

    /**
     * Posts a short toast through statusView for the same main-thread reason; like showStatus it
     * needs statusView, so it is only called from listeners created in initViews.
     */
    private void showToast(final String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, quickRedirect, false, 45126).isSupported) {
            return;
        }
        statusView.post(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 45104).isSupported) {
                    return;
                }
                if (context != null) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns the hub's existing builder when there is one; otherwise builds one from AppInfo's
     * app id, channel, update version code and device id. Returns null when there is no app
     * context or no AppInfo, and reports an event after each of those two checks passes.
     */
    private ConfigListenerHub.ConfigBuilder createSettings() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 45125);
        if (proxyResult.isSupported) {
            return (ConfigListenerHub.ConfigBuilder) proxyResult.result;
        }

        ConfigListenerHub hub = ConfigListenerHub.getInstance();

        if (hub.getConfigBuilder() != null) {
            return hub.getConfigBuilder();
        }

        AppContext appCtx = TTWebContext.getAppContext();
        if (appCtx == null) {
            return null;
        }
        EventReporter.report(DownloadEventType.InitSetting_has_appInfo);

        AppInfo appInfo = appCtx.getAppInfo();
        if (appInfo == null) {
            return null;
        }
        EventReporter.report(DownloadEventType.InitSetting_has_miniappInfo);

        String aid = appInfo.getAppId();
        String channel = appInfo.getChannel();
        String clientVersionCode = appInfo.getUpdateVersionCode();
        String did = appInfo.getDeviceId();

        return new ConfigListenerHub.ConfigBuilder()
            .setAppId(aid)
            .setChannel(channel)
            .setUpdateVersionCode(clientVersionCode)
            .setDeviceId(did);
    }
}
