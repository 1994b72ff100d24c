/*
 * Shows a camera scanning screen whose decoding is driven by CaptureHandler and whose camera view
 * is shared with ScanViewHelper. Scans start through startScanning, called from updateNetworkState
 * and resetLayouts. Decoded results come back through scanCallback, which either shows a bottom
 * layout or closes the screen and hands the result to QrScanManager. The flags isDisabled,
 * isFinishing and isResultReturned are read by the lifecycle callbacks to decide whether to
 * resume, reset or skip camera work. The bottom, hint and torch layouts are inflated from
 * ViewStubs the first time they are shown.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.ug.sdk.tools.qrscan.R;
import com.bytedance.ug.sdk.tools.qrscan.impl.utils.DimensionUtils;
import com.bytedance.ug.sdk.tools.qrscan.impl.utils.NetworkUtils;

/**
 * 功能：展示扫一扫界面
 */
public class CaptureActivity extends Activity implements View.OnClickListener
{
    /**
     * Camera view handed to CaptureHandler and ScanViewHelper; torch commands and key events also
     * go through it.
     */
    private DecoratedBarcodeView barcodeView;

    private RelativeLayout rootLayout;
    private TitleView titleView;
    private PressScaleView scanOverlay;

    private TextView hintText;
    private View torchIcon;
    private TextView torchLabel;
    private View scanFrame;

    private LinearLayout bottomLayout;
    private LinearLayout hintLayout;
    private LinearLayout torchLayout;
    private ScanTranslationAnimatorView scanAnimator;

    private CaptureHandler captureHandler;

    /**
     * Set only by finishScanning; once true, finish closes after a delay and startScanning does
     * nothing.
     */
    private boolean isFinishing;
    /**
     * Read once in onCreate from QrScanManager; when true, onResume, onPause and
     * onWindowFocusChanged return early and no scan is started.
     */
    private boolean isDisabled;
    /**
     * On this brand, camera resume work moves from onResume to onWindowFocusChanged.
     */
    private boolean isMeizu;
    /**
     * True after a picked image is returned; makes the next resume stop live decoding instead of
     * leaving it running.
     */
    private boolean isResultReturned;
    private ScanViewHelper scanViewHelper;
    private ContextHolder scanCallback = new ContextHolder(){
        @Override
        public void onResult(Result result) {
            // A rejected result keeps the screen open: the toast is shown and showBottomLayout
            // turns the torch off and shows the scan frame.
            if (result.isBadFlowUrl()) {
                Toast.makeText(CaptureActivity.this.getApplicationContext(), R.string.scan_bad_flow_tip, Toast.LENGTH_SHORT).show();
                CaptureActivity.this.showBottomLayout();
            } else {
                // finishScanning must run before showHintLayout so that the resetLayouts call
                // inside it finds isFinishing set and does not restart decoding during the 200 ms
                // close delay.
                CaptureActivity.this.finishScanning();
                CaptureActivity.this.showHintLayout();
                QrScanManager.getInstance().finishWithResult(CaptureActivity.this, result);
                //埋点
                ScanEventReporter.reportScanResult(result);
                ScanEventReporter.reportJumpDestination(result);
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The helper exists before super.onCreate; its init runs only after setContentView has set
        // the layout.
        scanViewHelper = new ScanViewHelper(this);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        scanViewHelper.init();
        // A scan already running elsewhere disables this screen and shows a notice instead.
        isDisabled = QrScanManager.getInstance().isScanning();
        if (isDisabled) {
            scanViewHelper.showNotice(R.string.scan_notice_title, R.string.scan_notice_message);
        }
        initViews();
        setupListeners();
        // Created after initViews because it needs the barcode view found there.
        captureHandler = new CaptureHandler(this, barcodeView);

        captureHandler.initFromIntent(getIntent(), savedInstanceState);
        // The first scan starts here when the network is up; this relies on captureHandler already
        // existing.
        updateNetworkState(NetworkUtils.isNetworkAvailable(this));
        isMeizu = Build.BRAND.equalsIgnoreCase("Meizu");
    }

    public void resumeCapture() {
        captureHandler.resumeDecode();
    }

    private void startScanning() {
        if (isDisabled || isFinishing) {
            return;
        }
        // Records the start step and clears the image-result flag before decoding begins.
        ScanStats.markStep(0);
        isResultReturned = false;
        captureHandler.decode(scanCallback);
    }

    public void finishScanning() {
        isFinishing = true;
        finish();
    }

    @Override
    public void finish() {
        // finishScanning's path delays the real finish by 200 ms; any other finish (for example
        // back) records steps 1 and 3 and reports a null result before closing at once.
        if (isFinishing) {
            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CaptureActivity.super.finish();
                }
            }, 200L);
        } else {
            ScanStats.markStep(1);
            ScanStats.markStep(3);
            ScanStats.reportResult(null, 2, -1, -1);
            super.finish();
        }
    }

    /**
     * Only stops decoding; restarting goes through startScanning.
     */
    private void resetCapture() {
        captureHandler.stopDecode();
    }

    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        rootLayout = (RelativeLayout) this.findViewById(R.id.root_layout);
        titleView = (TitleView) this.findViewById(R.id.title_view);
        addScanOverlay();
        scanFrame = this.findViewById(R.id.scan_frame);
        barcodeView = (DecoratedBarcodeView) this.findViewById(R.id.barcode_view);
        hintText = (TextView) this.findViewById(R.id.hint_text);
        scanAnimator = (ScanTranslationAnimatorView) findViewById(R.id.scan_animator);

        titleView.setTextShadow(2.0f, 0.0f, 1.0f, R.color.title_shadow);
        titleView.setMoreEnabled(NetworkUtils.isNetworkAvailable(this));

        setFullScreen();
    }

    private void addScanOverlay()
    {
        // The screen height includes the navigation bar and is divided by the width (held in
        // ratio). Example: 1080 wide, 2200 high plus a 140 bar gives 2340 / 1080 ≈ 2.17, which is
        // at least 1.95, so the top margin is 220 dp; 1080 by 1920 with no bar gives ≈ 1.78, so it
        // is 160 dp.
        int i = DimensionUtils.getNavigationBarHeight(this);
        WindowManager localWindowManager = ((WindowManager)getSystemService(WINDOW_SERVICE));

        float ratio = localWindowManager.getDefaultDisplay().getWidth();
        float h = localWindowManager.getDefaultDisplay().getHeight() + i;

        float ratioWithMoreMargin = 1.95f;

        float topMargin = h / ratio < ratioWithMoreMargin ? DimensionUtils.dp2px(this, 160.0f) : DimensionUtils.dp2px(this, 220.0f);

        final int size = (int)DimensionUtils.dp2px(this, 272.0f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.topMargin = (int)topMargin;
        // Rule 14 is RelativeLayout.CENTER_HORIZONTAL, so the 272 dp square is centred across the
        // width.
        layoutParams.addRule(14);
        scanOverlay = new PressScaleView(this);
        scanOverlay.setBackgroundResource(R.drawable.scan_overlay_bg);
        scanOverlay.setId(R.id.scan_overlay);
        scanOverlay.setLayoutParams(layoutParams);

        // Index 1 puts the overlay just above the root's first child in drawing order.
        rootLayout.addView(scanOverlay, 1);
    }



    /**
     * 全屏显示
     */
    private void setFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    private void setupListeners() {
        scanViewHelper.bindOverlay(scanOverlay);
        scanViewHelper.bindBarcodeView(barcodeView);
        scanViewHelper.bindTouchView((View) barcodeView);
        rootLayout.setOnClickListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (isDisabled) {
            return;
        }
        // Other brands resume the camera here; if the bottom layout is up or an image result came
        // back, decoding is stopped again right away.
        if (!isMeizu) {
            captureHandler.onResume();
            scanViewHelper.onResume();
            if (isBottomLayoutVisible() || isResultReturned) {
                resetCapture();
            }
        }
        // A selected torch whose flash is off gets toggled, which deselects it and turns it off;
        // hideTorchLayout then hides the now unselected control.
        if (isTorchSelected() && !isFlashOn()) {
            toggleTorch();
            hideTorchLayout();
        }
    }

    private boolean isFlashOn() {
        if (barcodeView != null && barcodeView.getBarcodeView() != null && barcodeView.getBarcodeView().getCameraInstance() != null && barcodeView.getBarcodeView().getCameraInstance() != null) {
            return barcodeView.getBarcodeView().getCameraInstance().isTorchOn();
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isDisabled) {
            return;
        }
        if (hasFocus) {
            if (isMeizu) {
                captureHandler.onResume();
                scanViewHelper.onResume();
                if (isBottomLayoutVisible() || isResultReturned) {
                    resetCapture();
                }
            }
            // Gaining focus releases the overlay; the scan animation runs only while no bottom
            // layout is shown and the network is available.
            scanOverlay.release();
            if (!isBottomLayoutVisible() && NetworkUtils.isNetworkAvailable(this)) {
                scanAnimator.start();
            }
        } else {
            scanAnimator.stop();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (isDisabled) {
            return;
        }
        captureHandler.onPause();
        scanViewHelper.onPause();
    }

    @Override
    public void onDestroy()
    {
        // No isDisabled check here, so handler and helper are torn down in every case.
        super.onDestroy();
        captureHandler.onDestroy();
        scanViewHelper.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle paramBundle)
    {
        super.onSaveInstanceState(paramBundle);
        captureHandler.onSaveInstanceState(paramBundle);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        captureHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The barcode view gets first refusal on key events; otherwise the default handling
        // applies.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        // Result code -1 is Activity.RESULT_OK; only that with request code 1 decodes the returned
        // image, and anything else reports status 2.
        if (paramInt2 == -1 && paramInt1 == 1) {
            ScanStats.markStep(1);
            isResultReturned = true;
            scanViewHelper.decodeImage(paramIntent);
        } else {
            ScanStats.markStep(1);
            ScanStats.markStep(3);
            ScanStats.reportStatus(2);
            isResultReturned = false;
        }
        // The more button is re-enabled on every return, whatever the result.
        titleView.setMoreEnabled(true);
    }

    private void setScanFrameVisibility(int visibility) {
        // Changes only on a real visibility change; the animation runs while the frame is hidden
        // and stops while it is shown.
        if (scanFrame.getVisibility() != visibility) {
            scanFrame.setVisibility(visibility);
            if (visibility != View.VISIBLE) {
                scanAnimator.start();
            } else {
                scanAnimator.stop();
            }
        }
    }

    public void updateNetworkState(boolean networkReady) {
        // Network changes are ignored while QrScanManager reports a scan in progress.
        if (QrScanManager.getInstance().isScanning())
        {
            return;
        }
        titleView.setMoreEnabled(networkReady);
        if (networkReady) {
            startScanning();
            setScanFrameVisibility(View.INVISIBLE);
            hintText.setVisibility(View.INVISIBLE);
        } else {
            // Without a network, resetLayouts briefly starts decoding and hides the frame, but
            // resetCapture then stops decoding and the frame and hint are shown again.
            hideBottomLayout();
            resetLayouts();
            if (isTorchSelected()) {
                toggleTorch();
            }
            hideTorchLayout();
            resetCapture();

            hintText.setVisibility(View.VISIBLE);
            setScanFrameVisibility(View.VISIBLE);
        }
    }

    private boolean isTorchSelected() {
        return torchLayout != null && torchLayout.getVisibility() == View.VISIBLE && torchLayout.isSelected();
    }

    /**
     * Does nothing until the torch layout has been inflated; the old selected state decides
     * whether the light goes on or off.
     */
    private void toggleTorch() {
        if (torchIcon == null) {
            return;
        }
        boolean isOpen = torchLayout.isSelected();
        torchLayout.setSelected(!isOpen);

        if (isOpen) {
            barcodeView.setTorchOff();
        } else {
            barcodeView.setTorchOn();
        }
        // Icon and label follow the new state: if it was on, it is now off and shows the off
        // resources.
        int bgResource = isOpen ? R.drawable.torch_off_icon : R.drawable.torch_on_icon;
        torchIcon.setBackgroundResource(bgResource);
        int stringResource = isOpen ? R.string.torch_off_text : R.string.torch_on_text;
        torchLabel.setText(stringResource);
    }

    //加载闪光灯选项布局
    public void showTorchLayout() {
        // Inflates once; later calls reuse torchLayout because an inflated ViewStub is removed
        // from the view tree.
        if (torchLayout == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.torch_stub);
            if (viewStub == null) {
                return;
            }
            torchLayout = (LinearLayout) viewStub.inflate();
            torchLabel = (TextView) findViewById(R.id.torch_label);
            torchIcon = findViewById(R.id.torch_icon);
            torchLayout.setOnClickListener(this);
        }
        if (torchLayout.getVisibility() != View.VISIBLE) {
            torchLayout.setVisibility(View.VISIBLE);
        }
    }

    //隐藏闪光灯选项布局
    public void hideTorchLayout() {
        // A selected (lit) torch keeps its control visible.
        if (torchLayout != null && torchLayout.getVisibility() == View.VISIBLE && !torchLayout.isSelected()) {
            torchLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void showHintLayout()
    {
        if (hintLayout == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.hint_stub);
            if (viewStub == null) {
                return;
            }
            hintLayout = (LinearLayout) viewStub.inflate();
        }
        // Hides the bottom layout and restarts scanning unless the screen is finishing.
        resetLayouts();
        hintLayout.setVisibility(View.VISIBLE);
    }

    public void hideBottomLayout() {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void showBottomLayout() {
        if (bottomLayout == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.bottom_stub);
            if (viewStub == null) {
                return;
            }
            bottomLayout = (LinearLayout) viewStub.inflate();
        }
        bottomLayout.setVisibility(View.VISIBLE);
        // Showing the bottom layout turns off a lit torch, hides its control and shows the scan
        // frame, which stops the animation.
        if (isTorchSelected()) {
            toggleTorch();
        }
        hideTorchLayout();
        setScanFrameVisibility(View.VISIBLE);
    }

    /**
     * Dismisses the bottom layout, starts decoding again and hides the scan frame so the animation
     * restarts.
     */
    private void resetLayouts() {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.INVISIBLE);
        }
        startScanning();
        setScanFrameVisibility(View.INVISIBLE);
    }

    private boolean isBottomLayoutVisible() {
        return bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE;
    }


    public void setDecodeArea(DecodeArea decodeArea) {
        barcodeView.setDecodeArea(decodeArea);
    }


    public boolean isScanFrameVisible() {
        return scanFrame != null && scanFrame.getVisibility() == View.VISIBLE;
    }

    public void setCaptureState(int state) {
        captureHandler.setState(state);
    }

    @Override
    public void onClick(View view) {
        // While the bottom layout is up, any click only dismisses it and resumes scanning; the
        // torch click is handled only otherwise.
        if (isBottomLayoutVisible()) {
            resetLayouts();
            return;
        }
        if (view.getId() == R.id.torch_layout) {
            toggleTorch();
        }
    }
}
