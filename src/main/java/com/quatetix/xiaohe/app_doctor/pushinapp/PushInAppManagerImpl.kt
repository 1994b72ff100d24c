/*
 * Keeps one in-app push card view alive across activities. showInternal builds the card from a
 * container provider, adds it to the target activity's getDecorView2() container and registers the
 * close and ready listeners; later models reach the card as events. The lifecycle callbacks
 * registered in init move the card to the top activity of its stack, carry it off finishing
 * activities, and rebuild it on resume while shouldShow is set. Card events wait in pendingEvents
 * until a lotus_card_ready event flushes them, and hideInternal clears this state and removes the
 * view.
 */
package com.quatetix.xiaohe.app_doctor.pushinapp

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebViewClient
import com.bytedance.android.anniex.api.builder.ContainerBuilder
import com.bytedance.android.anniex.container.impl.ContainerViewProvider
import com.quatetix.xiaohe.app_doctor.lynx.router.LynxRouter
import com.quatetix.xiaohe.app_doctor.pushinapp.lifecycle.SimpleTransitionListener
import com.quatetix.xiaohe.app_doctor.pushinapp.model.PushInAppModel
import com.bytedance.flutter.vessel.route.ActivityStackSyncer
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ies.xbridge.event.Js2NativeEvent
import com.bytedance.ies.xbridge.event.Js2NativeEventListener
import com.bytedance.ies.xbridge.event.XEvent
import com.bytedance.ies.xbridge.model.data.json.JsonEventData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenlafen.tasm.o
import org.json.JSONObject
import java.lang.ref.WeakReference

class PushInAppManagerImpl : PushInAppManager {
  /**
   * Set true at the end of showInternal and false in hideInternal; show and setModelsFor add to an
   * existing card only when this is true and the view is still alive.
   */
  private var cardShowing: Boolean = false
  /**
   * Set true by every showInternal call and by hideInternal(true). When it is true and no card
   * view is alive, onActivityResumed rebuilds the card from getAllModels().
   */
  private var shouldShow: Boolean = false
  private var currentActivityRef: WeakReference<Activity>? = null
  /**
   * A weak reference, so the view is not held here; once it has been collected, get() returns null
   * and every check treats the card as not shown.
   */
  private var cardViewRef: WeakReference<View?>? = null
  private var containerRef: WeakReference<ViewGroup?>? = null
  private var pushConfig: PushInAppProvider? = null
  // While true, card events are queued in pendingEvents instead of being sent.
  private var jsReady = true
  private val pendingEvents = ArrayDeque<XEvent>()
  /**
   * Push ids already on the card, so addInternal skips repeats; it holds nullable values because
   * pushId may be null.
   */
  private val shownPushIds: MutableSet<String?> = HashSet<String?>()
  /**
   * Activities whose onActivityStarted work has already run, so that work happens once per
   * activity until it is destroyed.
   */
  private val attachedActivities: MutableSet<Activity> = LinkedHashSet<Activity>()
  /**
   * Enter and return listeners per activity, so setTransitionListeners adds each one at most once;
   * hideInternal walks these keys to undo the transition exclusion.
   */
  private val transitionListeners: MutableMap<Activity, Pair<Transition.TransitionListener?, Transition.TransitionListener?>> =
    LinkedHashMap<Activity, Pair<Transition.TransitionListener?, Transition.TransitionListener?>>()
  private val closeCardEvent: Js2NativeEventListener by lazy {
    object : Js2NativeEventListener {
      override fun onEvent(jsEvent: Js2NativeEvent) {
        // Close events without closedPushId are ignored. If getModelsFor then returns null or an
        // empty list for that id, the whole card is reset.
        val closedPushId: String? = jsEvent.params?.values?.get("closedPushId") as String?
        if (closedPushId == null) return
        shownPushIds.remove(closedPushId)
        val models: List<PushInAppModel>? = pushConfig?.getModelsFor(closedPushId)
        reportContainerShow(
          "lotus_close_card",
          mapOf("push_size" to (models?.size ?: 0))
        )
        if (models == null || models.isEmpty()) reset()
      }
    }
  }
  private val readyCardEvent: Js2NativeEventListener by lazy {
    object : Js2NativeEventListener {
      override fun onEvent(jsEvent: Js2NativeEvent) {
        reportContainerShow(
          "lotus_card_ready",
          mapOf("push_size" to pendingEvents.size)
        )
        // Only the first ready event flushes the queue. jsReady is cleared before draining, so
        // sendOrQueueEvent posts each queued event instead of queueing it again, and the listener
        // then unregisters itself.
        if (jsReady) {
          jsReady = false
          val iterator: MutableListIterator<XEvent> = pendingEvents.listIterator()
          while (iterator.hasNext()) {
            val event: XEvent = iterator.next()
            sendOrQueueEvent(event)
            iterator.remove()
          }
          EventCenter.unregister("lotus_card_ready", readyCardEvent)
        }
      }
    }
  }

  override fun init(app: Application, pushConfig: PushInAppProvider) {
    this.pushConfig = pushConfig
    app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
      override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
      }

      override fun onActivityStarted(activity: Activity) {
        // canShow gates every callback, so excluded activities never receive or move the card.
        if (!pushConfig.canShow(activity)) return
        val cardView: View? = cardViewRef?.get()
        if (cardView == null) return
        // Marked before the branches below, so a second start of the same activity does nothing.
        if (attachedActivities.contains(activity)) return
        attachedActivities.add(activity)
        // With an enter transition present, attaching is deferred: the enter listener attaches the
        // container when the transition starts.
        if (activity.window.enterTransition != null &&
          activity.window.hasFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)) {
          excludeTransitionTarget(activity, cardView, true)
          setTransitionListeners(activity, true, true)
          return
        }
        val syncer: ActivityStackSyncer.TaskStack? = ActivityStackSyncer.getInstance().findStackOfActivity(
          activity
        )
        // Without an enter transition, the card moves here only if this activity is top of its
        // task stack.
        if (syncer != null && syncer.isActivityTopInStack(activity, true)) {
          attachContainerToActivity(activity)
        }
        // The card is still kept out of this activity's transitions, and only a return listener is
        // added; it moves the card away when the return transition ends.
        if (activity.window.hasFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)) {
          excludeTransitionTarget(activity, cardView, true)
          setTransitionListeners(activity, false, true)
        }
      }

      override fun onActivityResumed(activity: Activity) {
        if (!pushConfig.canShow(activity)) return
        val syncer: ActivityStackSyncer.TaskStack? = ActivityStackSyncer.getInstance().findStackOfActivity(
          activity
        )
        if (syncer != null && syncer.isActivityTopInStack(activity, true)) {
          currentActivityRef = WeakReference<Activity>(activity)
          val models: List<PushInAppModel> = pushConfig.getAllModels()
          // The card is rebuilt only when models exist, no card view is alive and shouldShow is
          // set. After reset() shouldShow is false, so the card stays hidden; after
          // hideInternal(true) it comes back on the next top resume.
          if (!models.isEmpty() && cardViewRef?.get() == null && shouldShow) setModels(
            models
          )
        }
      }

      override fun onActivityPaused(activity: Activity) {
        if (!pushConfig.canShow(activity)) return
        // A finishing activity hands the card to the next top activity while its window still
        // exists.
        if (activity.isFinishing) moveCardFromFinishingActivity(activity)
      }

      override fun onActivityStopped(activity: Activity) {
      }

      override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
      }

      override fun onActivityDestroyed(activity: Activity) {
        if (!pushConfig.canShow(activity)) return
        // Forgetting the destroyed activity drops the references these collections held to it.
        attachedActivities.remove(activity)
        transitionListeners.remove(activity)
      }
    })
  }

  override fun setModels(pushData: List<PushInAppModel>) {
    if (pushData.isEmpty()) return
    if (cardViewRef?.get() != null) {
      // Card already shown: add each model, last one first.
      val iterator = pushData.listIterator(pushData.size)
      while (iterator.hasPrevious()) addInternal(iterator.previous())
      return
    }
    // With no live card, the whole list builds a new card on the current activity.
    showInternal(pushData, currentActivityRef?.get())
  }

  override fun show(pushData: PushInAppModel) {
    if (cardShowing && cardViewRef?.get() != null) {
      addInternal(pushData)
      return
    }
    showInternal(listOf(pushData), currentActivityRef?.get())
  }

  override fun setModelsFor(pushId: String, remainedPushData: List<PushInAppModel>) {
    if (cardShowing && cardViewRef?.get() != null) {
      // An empty remaining list hides the card with shouldShow false; otherwise only the one id is
      // deleted from the card.
      if (remainedPushData.isEmpty()) {
        hideInternal(false)
      } else {
        val event: XEvent = XEvent(
          "lotus_delete_push_card",
          System.currentTimeMillis(),
          JsonEventData(JSONObject(mapOf("pushId" to pushId)))
        )
        shownPushIds.remove(pushId)
        sendOrQueueEvent(event)
      }
      return
    }
    // With no live card, any remaining models build a fresh one.
    if (remainedPushData.isNotEmpty()) showInternal(remainedPushData, currentActivityRef?.get())
  }

  /**
   * Passing false stops onActivityResumed from rebuilding the card.
   */
  override fun reset() = hideInternal(false)

  /**
   * The flag is stored and the ids and queued events are dropped even when no view is alive; the
   * steps after the null check run only for a live card.
   */
  private fun hideInternal(show: Boolean) {
    shouldShow = show
    reportContainerShow(
      "hideInternal",
      mapOf(
        "push_size" to (pushConfig?.getAllModels()?.size ?: 0),
        "should_show" to show
      )
    )
    shownPushIds.clear()
    pendingEvents.clear()
    val cardView: View? = cardViewRef?.get()
    if (cardView == null) return
    // Restored so that events for any later card queue until that card's own ready event.
    jsReady = true
    containerRef?.get()?.removeView(cardView)
    cardViewRef = null
    // Undoes the exclusion in every tracked activity; the listeners themselves stay registered in
    // the map.
    for (entry in transitionListeners.entries) excludeTransitionTarget(entry.key, cardView, false)
    containerRef = null
    EventCenter.unregister("lotus_close_card", closeCardEvent)
    EventCenter.unregister("lotus_card_ready", readyCardEvent)
    cardShowing = false
  }

  private fun addInternal(model: PushInAppModel) {
    val activity: Activity? = currentActivityRef?.get()
    val params: Map<String, Any> = mapOf(
      "push_id" to (model.pushId ?: ""),
      "push_size" to (pushConfig?.getAllModels()?.size ?: 0)
    )
    // The card must be in the current activity's container before it gets an event, so it is moved
    // there first.
    if (!isCardInActivity(activity)) {
      if (activity == null) {
        reportContainerShow("addInternal_activity_null", params)
        return
      }
      if (activity.isFinishing) {
        val topActivity: Activity? = findTopActivity(
          activity,
          ActivityStackSyncer.getInstance().findStackOfActivity(activity),
          pushConfig
        )
        // If no top activity could take the card, it is hidden and this model is dropped.
        if (topActivity == null) {
          hideInternal(true)
          return
        }
        // findTopActivity may return an activity that already holds the card, so the move is
        // skipped then.
        if (!isCardInActivity(topActivity)) moveCardToCurrentActivity(topActivity)
        reportContainerShow("addInternal_finishing_move_to_top", params)
      } else {
        moveCardToCurrentActivity(activity)
        reportContainerShow("addInternal_finishing_move_to_current", params)
      }
    }
    // The duplicate check runs after any move, so a repeated id still relocates the card but sends
    // nothing.
    if (shownPushIds.contains(model.pushId)) {
      reportContainerShow("addInternal_duplicated", params)
      return
    }
    val event: XEvent = XEvent(
      "lotus_add_push_card",
      System.currentTimeMillis(),
      JsonEventData(model.toJSONObject())
    )
    // Recorded before sending, so a queued add also counts as shown.
    shownPushIds.add(model.pushId)
    sendOrQueueEvent(event)
    reportContainerShow("addInternal_done", params)
  }

  private fun showInternal(pushData: List<PushInAppModel>, element: Activity?) {
    // Set before the activity checks, so even a failed show lets the next top resume rebuild the
    // card.
    shouldShow = true
    var targetActivity: Activity? = element
    val params: Map<String, Int> = mapOf("push_size" to pushData.size)
    if (targetActivity == null) {
      reportContainerShow("showInternal_activity_null", params)
      return
    }
    // A finishing activity is replaced by the top activity of its stack; if there is none, the
    // card state is cleared with shouldShow kept true.
    if (targetActivity.isFinishing) {
      targetActivity = findTopActivity(
        element,
        ActivityStackSyncer.getInstance().findStackOfActivity(element),
        pushConfig
      )
      if (targetActivity == null) {
        reportContainerShow("showInternal_no_activity", params)
        hideInternal(true)
        return
      }
      reportContainerShow("showInternal_on_top", mapOf("push_size" to pushData.size))
    }
    val annieX = ContainerViewProvider(ContainerBuilder(targetActivity).apply {
      globalProps =
        mapOf(
          "presentedPushArr" to Gson().toJson(
            pushData,
            object : TypeToken<Collection<PushInAppModel>>() {}.type
          )
        )
      webViewClient = object : WebViewClient() {}
      lynxViewClient = object : o() {}
    })
    val schema: String? = LynxRouter.instance.resolveTemplateUrl("lotus_doctor", "push")
    // With no template the method returns before building a view; shouldShow stays true and
    // cardShowing is unchanged.
    if (schema == null) return
    val uri: String = LynxRouter.instance.buildLynxUriBuilder(schema).build().toString()
    annieX.loadSchema(uri)
    val layoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    )
    val cardView: View = annieX.createView()!!
    // setTransitionGroup(true) makes the card animate as a single unit.
    if (cardView is ViewGroup) cardView.setTransitionGroup(true)
    cardViewRef = WeakReference<View?>(cardView)
    excludeTransitionTarget(targetActivity, cardView, true)
    setTransitionListeners(targetActivity, false, true)
    containerRef = WeakReference(targetActivity.getDecorView2())
    containerRef?.get()?.addView(cardView, layoutParams)
    cardShowing = true
    // Initial ids are marked shown, so a later addInternal with the same id is treated as a
    // duplicate.
    shownPushIds.addAll(pushData.map { it.pushId })
    EventCenter.register("lotus_close_card", closeCardEvent)
    EventCenter.register("lotus_card_ready", readyCardEvent)
    reportContainerShow("showInternal_done", params)
  }

  private fun attachContainerToActivity(activity: Activity) {
    // Removing the card from its old container first is needed, because a view cannot be added to
    // a second parent while it still has one.
    containerRef?.get()?.removeView(cardViewRef?.get())
    containerRef = WeakReference(activity.getDecorView2())
    containerRef?.get()?.addView(cardViewRef?.get())
  }

  private fun isCardInActivity(activity: Activity?): Boolean {
    if (activity == null) return false
    // A null or collected containerRef never equals the activity's decor view, so the card then
    // counts as absent.
    return containerRef?.get() == activity.getDecorView2()
  }

  private fun sendOrQueueEvent(event: XEvent) {
    // true means the card's script has not signalled ready, so events wait in pendingEvents.
    if (jsReady) pendingEvents.add(event)
    else EventCenter.post(event)
  }

  private fun moveCardFromFinishingActivity(activity: Activity) {
    if (cardViewRef?.get() == null) return
    // Only the activity that actually holds the card moves it away.
    if (!isCardInActivity(activity)) return
    val topActivity: Activity? = findTopActivity(
      activity,
      ActivityStackSyncer.getInstance().findStackOfActivity(activity),
      pushConfig
    )
    if (topActivity != null) moveCardToCurrentActivity(topActivity)
    else {
      hideInternal(true)
      val pushSize: Int = pushConfig?.getAllModels()?.size ?: 0
      reportContainerShow(
        "moveFloatViewFromPageFinishing_hide",
        mapOf("push_size" to pushSize)
      )
    }
  }

  private fun moveCardToCurrentActivity(activity: Activity) {
    val cardView: View = cardViewRef?.get() ?: return
    attachContainerToActivity(activity)
    excludeTransitionTarget(activity, cardView, true)
    setTransitionListeners(activity, false, true)
  }

  /**
   * The card is excluded from the window's enter and return transitions, or included again when
   * exclude is false.
   */
  private fun excludeTransitionTarget(c: Activity, v: View, exclude: Boolean) {
    val enterTransition: Transition? = c.window.enterTransition
    if (enterTransition != null) enterTransition.excludeTarget(v, exclude)
    val exitTrans: Transition? = c.window.returnTransition
    if (exitTrans != null) exitTrans.excludeTarget(v, exclude)
  }

  private fun setTransitionListeners(c: Activity, withEnter: Boolean, withReturn: Boolean) {
    // Existing listeners are reused, so a repeated call never adds a second listener to the same
    // transition.
    val pair = transitionListeners[c]
    var inListener: Transition.TransitionListener? = pair?.first
    var outListener: Transition.TransitionListener? = pair?.second
    if (withEnter && inListener == null) {
      inListener = object : SimpleTransitionListener() {
        override fun onTransitionStart(transition: Transition) {
          attachContainerToActivity(c)
        }
      }
      val enterTransition: Transition? = c.window.enterTransition
      if (enterTransition != null) enterTransition.addListener(inListener)
    }
    if (withReturn && outListener == null) {
      outListener = object : SimpleTransitionListener() {
        override fun onTransitionEnd(transition: Transition) {
          moveCardFromFinishingActivity(c)
        }
      }
      val exitTrans: Transition? = c.window.returnTransition
      if (exitTrans != null) exitTrans.addListener(outListener)
    }
    // The pair is stored even when a transition is null, so a listener that was created is not
    // created again later.
    transitionListeners[c] = Pair<Transition.TransitionListener?, Transition.TransitionListener?>(inListener, outListener)
  }
}
