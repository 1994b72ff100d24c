/*
 * Builds the registry of viewpager, tabbar and foldview behaviors: a new list of 21 anonymous
 * Behavior entries, each pairing a tag name with a createUI factory. Each factory returns a new UI
 * object for the given LynxContext every time it is called. Several tags are aliases for one UI
 * class, such as the plain, pro and ng header tags. getBehaviors and every factory first pass
 * their arguments to PatchProxy. They return its result as is when it reports isSupported, and run
 * the local code only otherwise.
 */
package com.bytedance.ies.xelement.viewpager.childitem;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.xelement.viewpager.LynxFoldView;
import com.bytedance.ies.xelement.viewpager.LynxTabBarView;
import com.bytedance.ies.xelement.viewpager.LynxViewPager;
import com.bytedance.ies.xelement.viewpager.foldview.LynxFoldViewNG;
import com.bytedance.ies.xelement.viewpager.viewpager.LynxViewPagerNG;
import com.zenlafen.tasm.behavior.Behavior;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

import java.util.ArrayList;
import java.util.List;

public class BehaviorGenerator {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * return a list of behaviors.
   */
  public static List<Behavior> getBehaviors() {
    // This static call passes a null receiver and true, while each factory below passes this and
    // false. Every call site in the list uses its own distinct number.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37178);
    if (proxyResult.isSupported)
      return (List)proxyResult.result;
    // Entries are appended in this order and returned as built; tags that share a UI class still
    // get separate entries.
    List<Behavior> behaviors = new ArrayList<>();

    // First of three tags that all create a LynxViewpagerItem. Every entry in this list uses the
    // same false, true constructor flags.
    behaviors.add(new Behavior("x-viewpager-item-pro", false, true) {
          // Each anonymous Behavior has its own static changeQuickRedirect, and only its own
          // createUI passes that field to PatchProxy.
          public static ChangeQuickRedirect changeQuickRedirect;
          @Override
          public LynxUI createUI(LynxContext context) {
            // If the proxy handles the call, its result is cast to LynxUI and returned. Otherwise
            // a new item is built from the given context.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 37157);
            if (proxyResult.isSupported)
              return (LynxUI)proxyResult.result;
            return new LynxViewpagerItem(context);
          }
        });

    // Plain tag for the same LynxViewpagerItem class as the pro entry above.
    behaviors.add(new Behavior("x-viewpager-item", false, true) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public LynxUI createUI(LynxContext context) {
          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 37168);
          if (proxyResult.isSupported)
            return (LynxUI)proxyResult.result;
          return new LynxViewpagerItem(context);
        }
      });

    // The ng item tag also returns LynxViewpagerItem, even though the ng foldview and ng viewpager
    // tags below use their own NG classes.
    behaviors.add(new Behavior("x-viewpager-item-ng", false, true) {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public LynxUI createUI(LynxContext context) {
          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 37171);
          if (proxyResult.isSupported)
            return (LynxUI)proxyResult.result;
          return new LynxViewpagerItem(context);
        }
      });

    // Only x-foldview-ng creates LynxFoldViewNG; the plain and pro foldview tags further down
    // create LynxFoldView.
    behaviors.add(new Behavior("x-foldview-ng", false, true) {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public LynxUI createUI(LynxContext context) {
          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 37172);
          if (proxyResult.isSupported)
            return (LynxUI)proxyResult.result;
          return new LynxFoldViewNG(context);
        }
      });

    // Slot tag for the ng foldview. Its drag variant, x-foldview-slot-drag-ng, is registered later
    // and creates LynxFoldSlotDrag instead.
    behaviors.add(new Behavior("x-foldview-slot-ng", false, true) {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public LynxUI createUI(LynxContext context) {
          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 37173);
          if (proxyResult.isSupported)
            return (LynxUI)proxyResult.result;
          return new LynxFoldSlot(context);
        }
      });

    // Plain foldview tag; x-foldview-pro just below creates the same LynxFoldView class.
    behaviors.add(new Behavior("x-foldview", false, true) {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public LynxUI createUI(LynxContext context) {
          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 37174);
          if (proxyResult.isSupported)
            return (LynxUI)proxyResult.result;
          return new LynxFoldView(context);
        }
      });

    // Pro alias of x-foldview. It differs only in its tag and its proxy number, so a change to one
    // of these factories usually needs the same change in the other.
    behaviors.add(new Behavior("x-foldview-pro", false, true) {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public LynxUI createUI(LynxContext context) {
          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 37175);
          if (proxyResult.isSupported)
            return (LynxUI)proxyResult.result;
          return new LynxFoldView(context);
        }
      });

    // First of three toolbar tags (plain, pro, ng), all of which create a new LynxFoldToolbar on
    // each call.
    behaviors.add(new Behavior("x-foldview-toolbar", false, true) {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public LynxUI createUI(LynxContext context) {
          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 37176);
          if (proxyResult.isSupported)
            return (LynxUI)proxyResult.result;
          return new LynxFoldToolbar(context);
        }
      });

    // Pro toolbar alias, identical in behavior to the plain toolbar entry above.
    behaviors.add(new Behavior("x-foldview-toolbar-pro", false, true) {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public LynxUI createUI(LynxContext context) {
          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 37177);
          if (proxyResult.isSupported)
            return (LynxUI)proxyResult.result;
          return new LynxFoldToolbar(context);
        }
      });

    // The ng toolbar also maps to LynxFoldToolbar; no NG toolbar class is used here.
    behaviors.add(new Behavior("x-foldview-toolbar-ng", false, true) {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public LynxUI createUI(LynxContext context) {
          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 37158);
          if (proxyResult.isSupported)
            return (LynxUI)proxyResult.result;
          return new LynxFoldToolbar(context);
        }
      });

    // First of three header tags (plain, pro, ng), all of which create LynxFoldHeader.
    behaviors.add(new Behavior("x-foldview-header", false, true) {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public LynxUI createUI(LynxContext context) {
          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 37159);
          if (proxyResult.isSupported)
            return (LynxUI)proxyResult.result;
          return new LynxFoldHeader(context);
        }
      });

    // Pro header alias with the same factory result as x-foldview-header.
    behaviors.add(new Behavior("x-foldview-header-pro", false, true) {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public LynxUI createUI(LynxContext context) {
          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 37160);
          if (proxyResult.isSupported)
            return (LynxUI)proxyResult.result;
          return new LynxFoldHeader(context);
        }
      });

    // The ng header shares LynxFoldHeader with the plain and pro tags.
    behaviors.add(new Behavior("x-foldview-header-ng", false, true) {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public LynxUI createUI(LynxContext context) {
          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 37161);
          if (proxyResult.isSupported)
            return (LynxUI)proxyResult.result;
          return new LynxFoldHeader(context);
        }
      });

    // The item tags x-tabbar-item and x-tabbar-item-pro create LynxTabbarItem. The container tags
    // x-tabbar and x-tabbar-pro at the end of the list create LynxTabBarView.
    behaviors.add(new Behavior("x-tabbar-item", false, true) {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public LynxUI createUI(LynxContext context) {
          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 37162);
          if (proxyResult.isSupported)
            return (LynxUI)proxyResult.result;
          return new LynxTabbarItem(context);
        }
      });

    // Pro alias of the tabbar item tag, built from the same class.
    behaviors.add(new Behavior("x-tabbar-item-pro", false, true) {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public LynxUI createUI(LynxContext context) {
          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 37163);
          if (proxyResult.isSupported)
            return (LynxUI)proxyResult.result;
          return new LynxTabbarItem(context);
        }
      });

    // x-viewpager and x-viewpager-pro create LynxViewPager, while x-viewpager-ng further down
    // creates LynxViewPagerNG.
    behaviors.add(new Behavior("x-viewpager", false, true) {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public LynxUI createUI(LynxContext context) {
          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 37164);
          if (proxyResult.isSupported)
            return (LynxUI)proxyResult.result;
          return new LynxViewPager(context);
        }
      });

    // Pro viewpager alias, identical to x-viewpager apart from its tag and proxy number.
    behaviors.add(new Behavior("x-viewpager-pro", false, true) {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public LynxUI createUI(LynxContext context) {
          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 37165);
          if (proxyResult.isSupported)
            return (LynxUI)proxyResult.result;
          return new LynxViewPager(context);
        }
      });

    // Drag variant of the ng slot, built as LynxFoldSlotDrag rather than LynxFoldSlot.
    behaviors.add(new Behavior("x-foldview-slot-drag-ng", false, true) {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public LynxUI createUI(LynxContext context) {
          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 37166);
          if (proxyResult.isSupported)
            return (LynxUI)proxyResult.result;
          return new LynxFoldSlotDrag(context);
        }
      });

    // The only tag here that creates LynxViewPagerNG.
    behaviors.add(new Behavior("x-viewpager-ng", false, true) {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public LynxUI createUI(LynxContext context) {
          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 37167);
          if (proxyResult.isSupported)
            return (LynxUI)proxyResult.result;
          return new LynxViewPagerNG(context);
        }
      });

    // Tabbar container tag, paired with the x-tabbar-item entries above.
    behaviors.add(new Behavior("x-tabbar", false, true) {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public LynxUI createUI(LynxContext context) {
          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 37169);
          if (proxyResult.isSupported)
            return (LynxUI)proxyResult.result;
          return new LynxTabBarView(context);
        }
      });

    // Pro alias of x-tabbar, which also creates LynxTabBarView.
    behaviors.add(new Behavior("x-tabbar-pro", false, true) {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public LynxUI createUI(LynxContext context) {
          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 37170);
          if (proxyResult.isSupported)
            return (LynxUI)proxyResult.result;
          return new LynxTabBarView(context);
        }
      });

    // Nothing is cached, so each call to getBehaviors returns a new list of 21 new Behavior
    // objects.
    return behaviors;
  }
}
