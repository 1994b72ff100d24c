/*
 * Runs one queue of FloatingTip objects on the main looper so that one tip shows at a time.
 * enqueue adds a tip and posts a show-next message unless a tip is on screen; showNext drops
 * unavailable tips at the head and posts a show message for the first usable one; showTip attaches
 * it, starts its enter animation and schedules a hide after its duration; hideTip plays the exit
 * animation, removes the tip from the queue and posts show-next again when the animation ends. The
 * busy flag is true from showTip until a hide finishes and stops enqueue from posting extra
 * show-next messages.
 */
package com.bytedance.ies.uikit.tip;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queues floating tips and shows them one at a time on the main thread.
 * Messages: 1929 shows the next tip, 291 shows a given tip, 1110 hides a given tip.
 */
public class TipManager extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static TipManager instance;
    private boolean busy = false;
    /**
     * enqueue checks size with <=, so the queue can reach 6 tips: with 5 already queued a sixth is
     * still accepted.
     */
    private int maxQueueSize = 5;
    /**
     * A ConcurrentLinkedQueue gives weakly consistent iteration, so the for-each loops below do
     * not throw if the queue changes meanwhile.
     */
    private final Queue<FloatingTip> queue = new ConcurrentLinkedQueue<>();

    private TipManager(Looper looper) {
        super(looper);
    }

    /**
     * Lazily creates the one instance bound to the main looper, so every message is handled on the
     * main thread whichever thread calls first; synchronized stops two callers from creating two
     * instances.
     */
    public static synchronized TipManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33179);
        if (result.isSupported) {
            return (TipManager) result.result;
        }
        TipManager current = instance;
        if (current != null) {
            return current;
        }
        return instance = new TipManager(Looper.getMainLooper());
    }

    /**
     * Cancels pending show-next messages, dismisses queued tips whose context is the same object
     * along with their pending hides, and keeps the rest in their original order. It then restarts
     * the queue if anything remains and clears busy.
     */
    public void dismissForContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 33183).isSupported) {
            return;
        }
        removeMessages(1929);
        int size = queue.size();
        // The size is fixed before the loop so each original tip is polled exactly once and
        // re-added tips at the tail are not visited again.
        for (int i = 0; i < size; i++) {
            FloatingTip tip = queue.poll();
            if (tip != null) {
                if (tip.getContext() == context) {
                    removeMessages(1110, tip);
                    tip.dismiss();
                } else {
                    queue.add(tip);
                }
            }
        }
        if (!queue.isEmpty()) {
            sendEmptyMessage(1929);
        }
        busy = false;
    }

    /**
     * Pauses only queued tips whose context is the same object; a paused tip counts as unavailable
     * and showNext drops it when it reaches the head.
     */
    public void pauseForContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 33181).isSupported) {
            return;
        }
        for (FloatingTip tip : queue) {
            if (tip != null && tip.getContext() == context) {
                tip.pause();
            }
        }
    }

    public void resumeForContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 33182).isSupported) {
            return;
        }
        for (FloatingTip tip : queue) {
            if (tip != null && tip.getContext() == context) {
                tip.resume();
            }
        }
    }

    /**
     * Ignores a tip already queued or a full queue; it posts show-next only when no tip is
     * showing, since a running hide posts it later.
     */
    public void enqueue(FloatingTip tip) {
        if (PatchProxy.proxy(new Object[]{tip}, this, changeQuickRedirect, false, 33184).isSupported) {
            return;
        }
        if (!queue.contains(tip) && queue.size() <= maxQueueSize) {
            queue.offer(tip);
            if (!busy) {
                sendEmptyMessage(1929);
            }
        }
    }

    public void removeTip(FloatingTip tip) {
        if (PatchProxy.proxy(new Object[]{tip}, this, changeQuickRedirect, false, 33177).isSupported) {
            return;
        }
        // remove drops a single occurrence, so the loop clears any duplicates too.
        queue.remove(tip);
        while (queue.contains(tip)) {
            queue.remove(tip);
        }
    }

    /**
     * Peeks without removing: the head stays queued while shown and hideTip removes it.
     * Unavailable heads are detached and dropped, recursing until a usable head or an empty queue.
     */
    public void showNext() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33176).isSupported) {
            return;
        }
        if (queue.isEmpty()) {
            return;
        }
        FloatingTip tip = queue.peek();
        if (tip != null && tip.isUnavailable()) {
            tip.detach();
            queue.poll();
            showNext();
            return;
        }
        // A head that is already showing gets no second show message.
        if (tip != null && !tip.isShowing()) {
            Message message = Message.obtain();
            message.what = 291;
            message.obj = tip;
            sendMessage(message);
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 33178).isSupported) {
            return;
        }
        // Null for show-next messages, which carry no object; only cases 291 and 1110 use it.
        FloatingTip tip = (FloatingTip) message.obj;
        switch (message.what) {
            case 291:
                showTip(tip);
                break;
            case 1110:
                hideTip(tip);
                break;
            case 1929:
                showNext();
                break;
        }
    }

    /**
     * A showing, available tip that is no longer queued frees the queue without an exit animation.
     * A queued one plays its exit animation and the queue head is polled at once; the listener
     * detaches the tip and posts show-next when the animation ends. Any other tip is detached and
     * removed directly.
     */
    public void hideTip(final FloatingTip tip) {
        if (PatchProxy.proxy(new Object[]{tip}, this, changeQuickRedirect, false, 33180).isSupported) {
            return;
        }
        if (tip.isShowing() && !tip.isUnavailable()) {
            if (!queue.contains(tip)) {
                busy = false;
                removeMessages(1110);
                sendEmptyMessage(1929);
                return;
            }
            AnimatorSet exitAnimator = tip.getExitAnimator();
            exitAnimator.addListener(new Animator.AnimatorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animator) {
                    if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 33174).isSupported) {
                        return;
                    }
                    tip.setDismissed(true);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 33175).isSupported) {
                        return;
                    }
                    tip.setDismissed(false);
                    tip.detach();
                    TipManager.this.busy = false;
                    TipManager.this.removeMessages(1110);
                    TipManager.this.sendEmptyMessage(1929);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            exitAnimator.start();
            // Polls the head rather than removing by identity, which matches as long as tips are
            // shown only through showNext, where the head is the one shown.
            queue.poll();
            return;
        }
        tip.detach();
        busy = false;
        queue.remove(tip);
        sendEmptyMessage(1929);
    }

    /**
     * Does nothing if the tip is already visible; otherwise marks the manager busy and schedules
     * the hide after getDuration, 2500 ms by default.
     */
    private void showTip(FloatingTip tip) {
        if (PatchProxy.proxy(new Object[]{tip}, this, changeQuickRedirect, false, 33186).isSupported) {
            return;
        }
        if (tip.isShowing()) {
            return;
        }
        tip.attach();
        busy = true;
        tip.getEnterAnimator().start();
        Message message = Message.obtain();
        message.what = 1110;
        message.obj = tip;
        sendMessageDelayed(message, tip.getDuration());
    }
}
