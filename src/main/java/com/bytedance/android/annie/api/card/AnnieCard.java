package com.bytedance.android.annie.api.card;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.android.annie.api.widget.RoundCornerFrameLayout;
import com.bytedance.android.annie.card.base.HybridViewCallback;
import com.bytedance.android.annie.service.AnnieService;

import org.json.JSONObject;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The view of one hybrid card, as Annie.createCard hands it out: it holds the card's current
 * component, loads and releases it, and keeps the card's load state.
 */
public abstract class AnnieCard extends RoundCornerFrameLayout {

    public IHybridComponent mCurrentHybridComponent;
    /** Set when the card has been released. */
    protected boolean mReleasedFlag;
    /** Set when the card has been destroyed. */
    protected boolean destroyedFlag;
    /** Set once the page has finished loading. */
    protected boolean loadSuccess;

    public AnnieCard(Context context) {
        super(context, null, 0);
    }

    public View getHybridView() {
        return mCurrentHybridComponent == null ? null : mCurrentHybridComponent.getHybridView();
    }

    public void load(String url, Map<String, Object> params) {
        if (mCurrentHybridComponent != null) {
            mCurrentHybridComponent.load(url, params);
        }
    }

    /** Loads the card's page. */
    public void load() {
        load(null, null);
    }

    /** Releases the card and drops its component. */
    public abstract void destroy();

    /** Loads the card's page again. */
    public void reload() {
        load(null, null);
    }

    public void release() {
        if (mCurrentHybridComponent instanceof com.bytedance.android.annie.card.base.AbstractHybridCard) {
            ((com.bytedance.android.annie.card.base.AbstractHybridCard) mCurrentHybridComponent).onDestroy();
        }
    }

    public boolean isLoaded() {
        return loadSuccess;
    }

    public boolean isPreloaded() {
        return false;
    }

    public void sendEvent(String name, JSONObject params) {
        if (mCurrentHybridComponent != null) {
            mCurrentHybridComponent.sendData(name, params);
        }
    }

    /**
     * The card has no loading view of its own (its container shows one while the page loads), so
     * there is nothing to show or hide here.
     */
    protected void showLoadingView() {
    }

    protected void hideLoadingView() {
    }

    public abstract void showErrorPage(Function0<Unit> retryHandler, String theme);

    public abstract void setSize(int width, int height);

    public abstract boolean isPopup();

    public abstract void setWebCallback(HybridViewCallback webCallback);

    public abstract void setLynxCallback(HybridViewCallback lynxCallback);

    public abstract void onAppear();

    public abstract void onHide();

    public abstract boolean canGoBack();

    public abstract void goBack();

    public abstract void updateGlobalProps(Map<String, Object> props);

    public abstract void setJSBridgeListener(IHybridComponent.JSBridgeListener listener);

    public abstract void setOnScrollChangeListener(IHybridComponent.ScrollChangeListener listener);

    public abstract void bindActivity(Activity activity);

    public abstract void setCustomMonitorKey(CardCustomMonitorKey key, Object value);

    public abstract String getBizKey();

    public abstract <T extends AnnieService> T getService(Class<? extends T> clazz);
}
