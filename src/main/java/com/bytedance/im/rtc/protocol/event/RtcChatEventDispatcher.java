/*
 * Fans out call-state events from the RTC protocol layer to registered RtcChatObserver instances
 * through one static set shared by the whole process. Observers can register and unregister at any
 * time. Each on... method walks the set and calls the observer method of the same name, except
 * onMultiCallingOver, which calls onMultiCallingFailed. The multi-call methods that need the
 * current call read it from RtcChatManager for each observer instead of taking it as an argument.
 * Other arguments are passed through unchanged, with no null checks on them.
 */
package com.bytedance.im.rtc.protocol.event;

import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.proto.VoipStatus;
import com.bytedance.im.core.proto.VoipType;
import com.bytedance.im.rtc.protocol.RtcChatManager;
import com.bytedance.im.rtc.protocol.model.RtcCalleeUpdateMsg;
import com.bytedance.im.rtc.protocol.model.RtcChatInfo;
import com.bytedance.im.rtc.protocol.model.RtcMessage;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Static fan-out of call events to every registered observer. Callbacks run synchronously on the
 * dispatching thread, one observer after another, in registration order.
 */
public class RtcChatEventDispatcher {

    /**
     * The set is copy-on-write, so each dispatch iterates a snapshot. Registering or unregistering
     * from inside a callback, or from another thread during dispatch, takes effect for later
     * events.
     */
    private static Set<RtcChatObserver> sRtcChatObserverSet = new CopyOnWriteArraySet<>();

    /**
     * Null is ignored. Adding an observer equal to one already present leaves the set unchanged,
     * so an observer gets each event once however often it registers.
     */
    public static void registerRtcChatObserver(RtcChatObserver observer) {
        if (observer != null) {
            sRtcChatObserverSet.add(observer);
        }
    }

    /**
     * Removing null, or an observer that was never registered, does nothing.
     */
    public static void unregisterRtcChatObserver(RtcChatObserver observer) {
        if (observer != null) {
            sRtcChatObserverSet.remove(observer);
        }
    }

    /**
     * An exception thrown by an observer leaves this loop, so observers after it in the set miss
     * the event; the same holds for every dispatch method below.
     */
    public static void onStartCall(RtcChatInfo info) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    observer.onStartCall(info);
                }
            }
        }
    }

    /**
     * Takes RtcChatInfo, while onCallCanceled below takes an RtcMessage; each reaches only its own
     * observer method.
     */
    public static void onCancelCall(RtcChatInfo info) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    observer.onCancelCall(info);
                }
            }
        }
    }

    public static void onCallTimeout(RtcChatInfo info) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    observer.onCallTimeout(info);
                }
            }
        }
    }

    /**
     * Passes msg unchanged; besides the observer set, the dispatcher keeps no state of its own.
     */
    public static void onCalleeOccupied(RtcMessage msg) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    observer.onCalleeOccupied(msg);
                }
            }
        }
    }

    public static void onCalleeRinging(RtcMessage msg) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    observer.onCalleeRinging(msg);
                }
            }
        }
    }

    /**
     * isGroup is forwarded unchanged as the observer's boolean argument.
     */
    public static void onCalleeAccept(RtcMessage msg, boolean isGroup) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    observer.onCalleeAccept(msg, isGroup);
                }
            }
        }
    }

    public static void onCalleeDeny(RtcMessage msg) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    observer.onCalleeDeny(msg);
                }
            }
        }
    }

    public static void onTerminated(RtcChatInfo info) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    observer.onTerminated(info);
                }
            }
        }
    }

    public static void onSelfOccupied(RtcMessage msg) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    observer.onSelfOccupied(msg);
                }
            }
        }
    }

    public static void onSelfRinging(RtcChatInfo info) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    observer.onSelfRinging(info);
                }
            }
        }
    }

    public static void onSelfAccept(RtcChatInfo info, boolean isGroup) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    observer.onSelfAccept(info, isGroup);
                }
            }
        }
    }

    public static void onSelfDeny(RtcChatInfo info) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    observer.onSelfDeny(info);
                }
            }
        }
    }

    public static void onSelfTerminate(RtcChatInfo info) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    observer.onSelfTerminate(info);
                }
            }
        }
    }

    public static void onCallCanceled(RtcMessage msg) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    observer.onCallCanceled(msg);
                }
            }
        }
    }

    /**
     * Every observer receives the same message and error instances.
     */
    public static void onRingFail(RtcMessage info, IMError error) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    observer.onRingFail(info, error);
                }
            }
        }
    }

    public static void onSelfOtherDeviceOccupied(RtcMessage msg) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    observer.onSelfOtherDeviceOccupied(msg);
                }
            }
        }
    }

    public static void onSelfOtherDeviceAccept(RtcMessage msg) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    observer.onSelfOtherDeviceAccept(msg);
                }
            }
        }
    }

    public static void onSelfOtherDeviceDeny(RtcMessage msg) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    observer.onSelfOtherDeviceDeny(msg);
                }
            }
        }
    }

    /**
     * newType is passed unchanged as the observer's third argument.
     */
    public static void onChatTypeChanged(long conversationShortId, RtcChatInfo chatInfo, VoipType newType) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    observer.onChatTypeChanged(conversationShortId, chatInfo, newType);
                }
            }
        }
    }

    /**
     * The userIds list is the same instance for every observer, so a change one callback makes to
     * it is seen by the next.
     */
    public static void onMultiAddCall(RtcChatInfo chatInfo, List<Long> userIds) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    observer.onMultiAddCall(chatInfo, userIds);
                }
            }
        }
    }

    /**
     * userId is a boxed Long and is passed as given, including null.
     */
    public static void onMultiTimeOut(RtcChatInfo info, Long userId) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    observer.onMultiTimeOut(info, userId);
                }
            }
        }
    }

    public static void onMultiCallingOver(RtcCalleeUpdateMsg msg) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    // The current call info is read inside the loop, once per observer. If an
                    // earlier observer's callback changes the manager's state, later observers see
                    // the new value.
                    RtcChatInfo rtcChatInfo = RtcChatManager.getInstance().getRtcChatInfo();
                    // This event is delivered through onMultiCallingFailed; observers have no
                    // onMultiCallingOver method.
                    observer.onMultiCallingFailed(rtcChatInfo, msg);
                }
            }
        }
    }

    /**
     * Takes the call info as an argument, unlike onMultiCallingOver and the status-change methods,
     * which read it from RtcChatManager.
     */
    public static void onMultiSelfTimeOut(RtcChatInfo chatInfo) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    observer.onMultiSelfTimeOut(chatInfo);
                }
            }
        }
    }

    /**
     * Unpacks calleeId and calleeVoipStatus from msg. A null msg throws NullPointerException at
     * the first observer, and not at all when none is registered.
     */
    public static void onMultiCallingUserStatusChange(RtcCalleeUpdateMsg msg) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    RtcChatInfo rtcChatInfo = RtcChatManager.getInstance().getRtcChatInfo();
                    observer.onMultiCallingUserStatusChange(rtcChatInfo, msg.calleeId, msg.calleeVoipStatus);
                }
            }
        }
    }

    /**
     * Same event for callers that already hold the callee id and status; the call info again comes
     * from RtcChatManager once per observer.
     */
    public static void onMultiCallingUserStatusChange(Long calleeId, VoipStatus status) {
        if (sRtcChatObserverSet != null) {
            for (RtcChatObserver observer : sRtcChatObserverSet) {
                if (observer != null) {
                    RtcChatInfo rtcChatInfo = RtcChatManager.getInstance().getRtcChatInfo();
                    observer.onMultiCallingUserStatusChange(rtcChatInfo, calleeId, status);
                }
            }
        }
    }

    /**
     * Forwards msg unchanged to onServerDismissRoom.
     */
    public static void onServerDismissRoom(RtcMessage msg) {
        if(sRtcChatObserverSet!=null){
            for(RtcChatObserver observer:sRtcChatObserverSet){
                if(observer!=null){
                    observer.onServerDismissRoom(msg);
                }
            }
        }
    }
}
