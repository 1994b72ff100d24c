/*
 * Creates hybrid card components by type. registerCreator fills a map from HybridType to
 * ComponentCreator, and createComponent looks up the creator for a type and calls it. The
 * constructor registers the only built-in creator, for H5. That creator builds an
 * AnnieWebComponent wired to a per-component CardRegistry, whose bridges and web cards come from
 * AnnieCardRegistry. Each method other than the constructor first asks PatchProxy, and returns the
 * patched result when PatchProxy reports support.
 */
package com.bytedance.android.annie.card;

import android.content.Context;
import android.view.View;

import com.bytedance.android.annie.api.card.IHybridComponent;
import com.bytedance.android.annie.card.base.HybridViewCallback;
import com.bytedance.android.annie.card.web.AnnieWebComponent;
import com.bytedance.android.annie.param.AnnieContainerParam;
import com.bytedance.android.annie.pia.PiaManager;
import com.bytedance.android.annie.scheme.vo.refactor.CardParamVo;
import com.bytedance.android.annie.service.log.AnnieLogger;
import com.bytedance.android.annie.service.registry2.AnnieCardRegistry;
import com.bytedance.android.annie.service.registry2.CardRegistry;
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.web.jsbridge2.BridgeCallListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HybridComponentFactory {
  // Hotfix hook: when a patch is installed, PatchProxy may supply the result instead of the method body.
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * One creator per type; entries are added only through registerCreator and are never removed.
   */
  private final Map<IHybridComponent.HybridType, HybridComponentFactory.ComponentCreator> creators = new HashMap<>();

  public HybridComponentFactory() {
    // Registered in the constructor, so H5 is already taken before any caller can register it.
    this.registerCreator(IHybridComponent.HybridType.H5, (context, cardParam, viewCallback, containerParams) -> {
      return HybridComponentFactory.this.buildComponent(context, cardParam, viewCallback, containerParams);
    });
  }

  private IHybridComponent buildComponent(Context context, CardParamVo cardParam, HybridViewCallback viewCallback, AnnieContainerParam containerParams) {
    // When PatchProxy reports support, its result replaces the whole body below.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context, cardParam, viewCallback, containerParams}, this, changeQuickRedirect, false, 6283);
    if (result.isSupported) {
      return (IHybridComponent) result.result;
    }

    // Built for each component and capturing context and containerParams, so each card's registry
    // answers for its own business key and context.
    CardRegistry creator = new CardRegistry() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public List<BridgeCallListener> getBridges(View webView) {
        PatchProxyResult bridgesResult = PatchProxy.proxy(new Object[]{webView}, this, changeQuickRedirect, false, 6279);
        if (bridgesResult.isSupported) {
          return (List<BridgeCallListener>) bridgesResult.result;
        }

        // Monitor bridges for the container's biz key go in before the view's own bridges, and a
        // fresh list is built on each call.
        List<BridgeCallListener> bridges = new ArrayList<>();
        bridges.addAll(AnnieCardRegistry.INSTANCE.getMonitorBridges(containerParams.getBizKey()));
        bridges.addAll(AnnieCardRegistry.INSTANCE.getBridgesForView(webView));
        return bridges;
      }

      @Override
      public List<HybridViewCallback> getCards() {
        PatchProxyResult cardsResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6280);
        if (cardsResult.isSupported) {
          return (List<HybridViewCallback>) cardsResult.result;
        }

        // Copied into a new ArrayList, so callers get a list separate from the one the registry
        // returns.
        return new ArrayList<>(AnnieCardRegistry.INSTANCE.getWebCards(context));
      }
    };
    // A null cardParam counts as not PIA; the flag is only logged, and the same web component is
    // built for both values.
    boolean enablePia = cardParam != null ? PiaManager.isSupportedUrl(cardParam.getUrl()) : false;
    AnnieLogger.INSTANCE.logInfo("ComponentFactory", String.format("===ENABLE_HYBRID_KIT: %s", AnnieConfigSettingKeys.ENABLE_HYBRID_KIT.getValue()));
    // The hybrid-kit web component (ExtensionHost, for the hybrid-kit setting on a non-PIA URL) needs
    // the HybridKit SDK, which is absent: the H5 card is an AnnieWebComponent either way.
    AnnieLogger.INSTANCE.logInfo("ComponentFactory", "===PIA url: " + enablePia);
    return new AnnieWebComponent(context, cardParam, viewCallback, creator, containerParams);
  }

  /**
   * First registration wins: an existing type is left unchanged and false is returned, so
   * registering H5 after construction returns false.
   */
  public boolean registerCreator(IHybridComponent.HybridType type, HybridComponentFactory.ComponentCreator creator) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{type, creator}, this, changeQuickRedirect, false, 6282);
    if (result.isSupported) {
      return (Boolean) result.result;
    }

    if (this.creators.containsKey(type)) {
      return false;
    } else {
      this.creators.put(type, creator);
      return true;
    }
  }

  public IHybridComponent createComponent(IHybridComponent.HybridType type, CardParamVo cardParam, Context context, HybridViewCallback viewCallback, AnnieContainerParam containerParams) throws Throwable {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{type, cardParam, context, viewCallback, containerParams}, this, changeQuickRedirect, false, 6281);
    if (result.isSupported) {
      return (IHybridComponent) result.result;
    }

    // Unregistered types yield null rather than an exception; with only the constructor's
    // registration, every type except H5 returns null.
    HybridComponentFactory.ComponentCreator creator = this.creators.containsKey(type) ? this.creators.get(type) : null;
    if (creator == null) {
      return null;
    }
    return creator.createComponent(context, cardParam, viewCallback, containerParams);
  }

  /**
   * Gets the same arguments as createComponent except the type, which has already been used to
   * pick this creator.
   */
  public interface ComponentCreator {
    IHybridComponent createComponent(Context context, CardParamVo cardParam, HybridViewCallback viewCallback, AnnieContainerParam containerParams);
  }
}
