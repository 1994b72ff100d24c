/*
 * Builds the ordered list of interceptors that decide which request manager takes each outgoing
 * RequestItem and each incoming Response. createList asks three helpers for interceptors: a serial
 * one for the send-message command, a parallel one that accepts everything, and a core parallel
 * one for commands in the configured core set. A helper returns null when its options make it
 * unneeded, and the list drops those nulls before sorting the rest by getPriority. Routing reads
 * IMClient.inst().getOptions(), some flags once when an interceptor is built and others on every
 * call.
 */
package com.bytedance.im.core.internal.queue.wrapper;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.IMOptions;
import com.bytedance.im.core.internal.queue.IRequestManager;
import com.bytedance.im.core.internal.queue.LazyRequestManager;
import com.bytedance.im.core.internal.queue.ParallelCoreRequestManager;
import com.bytedance.im.core.internal.queue.ParallelRequestManager;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.queue.SerialRequestManager;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RequestManagerFactory {

    public static final String TAG = "RequestManagerFactory";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static List<RequestManagerInterceptor> createList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 38971);
        if (result.isSupported) {
            return (List<RequestManagerInterceptor>) result.result;
        }

        // Logs the thread config on every createList call, before any interceptor is built from
        // it.
        IMLog.i(TAG, "config:" + IMClient.inst().getOptions().requestManagerThreadConfig);

        // 忽略 null 的拦截器
        List<RequestManagerInterceptor> list = new ArrayList<RequestManagerInterceptor>() {
            // The list's add() returns false and stores nothing for null, so helpers can return
            // null to opt out without createList checking each one.
            @Override
            public boolean add(RequestManagerInterceptor element) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{element}, this, changeQuickRedirect, false, 38960);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
                if (element == null) {
                    return false;
                }
                return super.add(element);
            }
        };

        // 串行队列处理发消息
        // 并行队列处理收消息和非发消息
        // 根据下面的 priority 字段进行实际的代理排序
        list.add(getSerialRequestManagerInterceptor());
        list.add(getNormalParallelRequestManagerInterceptor());
        list.add(getCoreParallelRequestManagerInterceptor());

        // 按代理设置的 Priority 进行排序
        Collections.sort(list, new Comparator<RequestManagerInterceptor>() {
            // Orders ascending by the natural order of RequestManagerPriority; Collections.sort is
            // stable, so interceptors with equal priority keep the insertion order serial, normal,
            // core.
            @Override
            public int compare(RequestManagerInterceptor time1, RequestManagerInterceptor time2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{time1, time2}, this, changeQuickRedirect, false, 38961);
                if (result.isSupported) {
                    return (int) result.result;
                }
                return time1.getPriority().compareTo(time2.getPriority());
            }
        });

        return list;
    }

    private static RequestManagerInterceptor getNormalParallelRequestManagerInterceptor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 38972);
        if (result.isSupported) {
            return (RequestManagerInterceptor) result.result;
        }
        // A new ParallelRequestManager is created on each call, so lists from separate createList
        // calls share no manager.
        IRequestManager requestManager = new ParallelRequestManager();

        RequestManagerInterceptor normalParallelInterceptor = new BaseRequestManagerInterceptor(requestManager) {
            @Override
            public RequestManagerPriority getPriority() {
                return RequestManagerPriority.LOW;
            }

            // Accepts every request and response, at LOW priority.
            @Override
            public boolean needSend(RequestItem requestItem) {
                return true;
            }

            @Override
            public boolean needReceive(Response response) {
                return true;
            }
        };

        return normalParallelInterceptor;
    }

    /**
     * Returns null when no core commands are configured; otherwise returns a MEDIUM priority
     * interceptor whose routing depends on coreSets and, when creation is delayed, on whether the
     * manager exists yet.
     */
    private static RequestManagerInterceptor getCoreParallelRequestManagerInterceptor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 38970);
        if (result.isSupported) {
            return (RequestManagerInterceptor) result.result;
        }
        // With an empty core command set no command can match, so no interceptor is built and the
        // list's add() ignores the null.
        if (IMClient.inst().getOptions().requestManagerThreadConfig.coreSets.isEmpty()) {
            return null;
        }

        LazyRequestManager.Producer producer = new LazyRequestManager.Producer() {
            @Override
            public IRequestManager create() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38962);
                if (result.isSupported) {
                    return (IRequestManager) result.result;
                }
                return new ParallelCoreRequestManager();
            }
        };

        // Both flags are read once here and captured by the interceptor below, so later option
        // changes do not reach them, whereas coreSets is re-read on every routing check.
        boolean delayInstCoreCmd = IMClient.inst().getOptions().requestManagerThreadConfig.delayInstCoreCmd;
        boolean useDefaultWhenCoreCmdNotReady = IMClient.inst().getOptions().requestManagerThreadConfig.enableUseDefaultWhenCoreCmdNotReady;
        // With delayInstCoreCmd the producer is handed to LazyRequestManager instead of being
        // called now; otherwise create() builds the ParallelCoreRequestManager at once.
        IRequestManager requestManager = delayInstCoreCmd ? new LazyRequestManager(producer) : producer.create();

        RequestManagerInterceptor coreParallelInterceptor = new BaseRequestManagerInterceptor(requestManager) {
            @Override
            public RequestManagerPriority getPriority() {
                return RequestManagerPriority.MEDIUM;
            }

            @Override
            public boolean needSend(RequestItem requestItem) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{requestItem}, this, changeQuickRedirect, false, 38965);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
                return useCoreQueue(requestItem.getCmd());
            }

            @Override
            public boolean needReceive(Response response) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 38963);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
                return useCoreQueue(response.cmd);
            }

            // Overrides the base class, returning CORE_PARALLEL directly instead of asking
            // getRequestManger().
            @Override
            public RequestManagerIdentification getIdentification() {
                return RequestManagerIdentification.CORE_PARALLEL;
            }

            // Routing test shared by needSend and needReceive: a null cmd gives false, otherwise
            // the result is membership in coreSets, except that a lazy manager that is not yet
            // instantiated turns a match into false when the fallback flag is on. Example: cmd in
            // coreSets, delayInstCoreCmd and enableUseDefaultWhenCoreCmdNotReady both true, and
            // isInst() false gives false; with the fallback flag false, the same cmd gives true.
            private boolean useCoreQueue(Integer cmd) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{cmd}, this, changeQuickRedirect, false, 38964);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
                if (cmd == null) {
                    return false;
                }
                boolean inSet = IMClient.inst().getOptions().requestManagerThreadConfig.coreSets.contains(cmd);

                if (inSet && delayInstCoreCmd && useDefaultWhenCoreCmdNotReady) {
                    IRequestManager manager = getRequestManger();
                    if (manager instanceof LazyRequestManager) {
                        LazyRequestManager lam = (LazyRequestManager) manager;
                        if (!lam.isInst()) {
                            // 没准备好,回退到本来逻辑
                            IMLog.e(TAG, "use CoreParallel but not ready");
                            // Reports no match for this command and logs an error on each such
                            // call.
                            return false;
                        }
                    }
                }

                return inSet;
            }
        };

        return coreParallelInterceptor;
    }

    private static BaseRequestManagerInterceptor getSerialRequestManagerInterceptor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 38969);
        if (result.isSupported) {
            return (BaseRequestManagerInterceptor) result.result;
        }
        IMOptions options = IMClient.inst().getOptions();
        // With both flags set, useSerialQueue would return false for every command as long as
        // sendMsgUseParallelQueue stays set, so no serial interceptor is built.
        if (options.requestManagerThreadConfig.enableAllSendMsgParallel && options.sendMsgUseParallelQueue) {
            // 如果2个同时开都是并行，不需要做代理
            return null;
        }
        IRequestManager serialRequestManager = new SerialRequestManager();
        BaseRequestManagerInterceptor serialInterceptor = new BaseRequestManagerInterceptor(serialRequestManager) {
            @Override
            public RequestManagerPriority getPriority() {
                // HIGH priority with a serial manager, matched only by the send-message command.
                return RequestManagerPriority.HIGH;
            }

            @Override
            public boolean needSend(RequestItem requestItem) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{requestItem}, this, changeQuickRedirect, false, 38968);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
                return useSerialQueue(requestItem.getCmd());
            }

            @Override
            public boolean needReceive(Response response) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 38966);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
                return useSerialQueue(response.cmd);
            }

            // Only SEND_MESSAGE can match, and only while sendMsgUseParallelQueue is false at call
            // time; null and every other command give false. Example: enableAllSendMsgParallel
            // false with sendMsgUseParallelQueue true still builds this interceptor, yet it then
            // matches nothing.
            private boolean useSerialQueue(Integer cmd) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{cmd}, this, changeQuickRedirect, false, 38967);
                if (result.isSupported) {
                    return (boolean) result.result;
                }

                if (cmd == null) {
                    return false;
                } else if (cmd == IMCMD.SEND_MESSAGE.getValue()) {
                    return !IMClient.inst().getOptions().sendMsgUseParallelQueue;
                } else {
                    return false;
                }
            }
        };

        return serialInterceptor;
    }
}
