/*
 * Keeps static, class-locked tables of subscribers and reflects over their annotations once, at
 * registration, so a call only looks up prepared method and parameter infos. In call, the lookup
 * runs under the class lock, but the auth filters, parameter conversion and the reflective invoke
 * run outside it. init swaps the config that name matching reads.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.annotation.BridgePrivilege;
import com.bytedance.sdk.bridge.annotation.BridgeSyncType;
import com.bytedance.sdk.bridge.api.BridgeService;
import com.bytedance.sdk.bridge.b.BridgeAuthFilter;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.CaptureHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The legacy JS bridge's engine: subscribers (objects with {@link BridgeMethod} methods) are
 * registered, for every page or for the pages of one screen (the owner); a call from the page finds
 * the method by its bridge name (its own screen's subscribers first), converts the page's JSON
 * params, checks the page's URL with the auth filters of the host's {@link BridgeService} (when one is
 * registered) and the page's privilege, calls it, and answers on the call's context.
 */
public final class JsBridgeRegistry {
    /**
     * A privilege's rank is its index here: public 0, protected 1, private 2. A page may call a
     * method whose rank is not above its own.
     */
    private static final List<String> PRIVILEGE_ORDER =
            Arrays.asList(BridgePrivilege.PUBLIC, BridgePrivilege.PROTECTED, BridgePrivilege.PRIVATE);
    /**
     * A LinkedHashMap, so a call visits subscribers in first-registration order. Putting an
     * already registered subscriber again keeps its original place.
     */
    private static final Map<Object, SubscriberInfo> SUBSCRIBERS = new LinkedHashMap<>();
    /**
     * Maps each subscriber to its owning screen, or to null for subscribers meant for every page.
     */
    private static final Map<Object, Object> OWNERS = new HashMap<>();
    private static BridgeConfig config = new BridgeConfig.Builder().build();

    private JsBridgeRegistry() {
    }

    public static synchronized void init(BridgeConfig bridgeConfig) {
        config = bridgeConfig;
    }

    public static synchronized void registerSubscriber(Object subscriber) {
        registerSubscriber(subscriber, null);
    }

    /** A subscriber for the pages of one screen: calls whose context names that screen reach it first. */
    public static synchronized void registerSubscriber(Object subscriber, Object owner) {
        SubscriberInfo info = new SubscriberInfo();
        // Walks from the subscriber's own class up to, but not including, Object, so a subclass's
        // methods are met before inherited ones. The first method seen under a bridge name keeps
        // it; for example, an annotated override hides the superclass method of the same name.
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                BridgeMethod bridgeMethod = method.getAnnotation(BridgeMethod.class);
                if (bridgeMethod == null || info.getMethodInfo(bridgeMethod.name()) != null) {
                    continue;
                }
                // Lets non-public annotated methods be invoked later.
                method.setAccessible(true);
                info.putMethodInfo(bridgeMethod.name(), new BridgeMethodInfo(method, bridgeMethod.name(),
                        bridgeMethod.privilege(), bridgeMethod.type(), paramInfos(method)));
            }
        }
        // Registering the same subscriber again replaces its method table and its owner.
        SUBSCRIBERS.put(subscriber, info);
        OWNERS.put(subscriber, owner);
    }

    public static synchronized void unregisterSubscriber(Object subscriber) {
        SUBSCRIBERS.remove(subscriber);
        OWNERS.remove(subscriber);
    }

    private static BridgeParamInfo[] paramInfos(Method method) {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        BridgeParamInfo[] infos = new BridgeParamInfo[types.length];
        for (int i = 0; i < types.length; i++) {
            boolean context = false;
            String name = null;
            boolean required = false;
            int defaultInt = 0;
            // A parameter carrying both annotations records both. call checks the context flag
            // first, so such a parameter receives the context.
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof BridgeContext) {
                    context = true;
                } else if (annotation instanceof BridgeParam) {
                    name = ((BridgeParam) annotation).name();
                    required = ((BridgeParam) annotation).required();
                    defaultInt = ((BridgeParam) annotation).defaultInt();
                }
            }
            // One info per parameter, in declaration order, which matches the args array that call
            // builds.
            infos[i] = new BridgeParamInfo(types[i], context, name, required, defaultInt);
        }
        return infos;
    }

    /**
     * Calls the bridge method that the page named. Every outcome but a successful asynchronous
     * call answers on the context at once. Returns whether a subscriber has the method.
     */
    public static boolean call(String name, JSONObject params, CaptureHandler context) {
        Object subscriber = null;
        BridgeMethodInfo info = null;
        synchronized (JsBridgeRegistry.class) {
            // Two passes: first the subscribers owned by the calling activity, then the global
            // ones (owner null). When getActivity() is null, the first pass already is the global
            // pass, and the check below stops after it.
            for (Object owner : new Object[]{context.getActivity(), null}) {
                for (Map.Entry<Object, SubscriberInfo> entry : SUBSCRIBERS.entrySet()) {
                    // Owners are compared by identity, so only the same screen object matches.
                    if (OWNERS.get(entry.getKey()) != owner) {
                        continue;
                    }
                    info = find(entry.getValue(), name);
                    if (info != null) {
                        subscriber = entry.getKey();
                        break;
                    }
                }
                if (info != null || owner == null) {
                    break;
                }
            }
        }
        // Only this outcome returns false. Every later refusal or error returns true, because a
        // subscriber does have the method.
        if (info == null) {
            context.callback(BridgeResult.createErrorResult(BridgeResult.CODE_NOT_FOUND, "method not found: " + name));
            return false;
        }
        BridgeService service = ServiceManager.getService(BridgeService.class);
        if (service != null) {
            // Every filter must allow the page's URL, and the first refusal answers
            // CODE_NO_PRIVILEGE. With no BridgeService registered, only the privilege check below
            // applies.
            for (BridgeAuthFilter<String> filter : service.getAuthFilters()) {
                if (!filter.isAllowed(context.getUrl(), context)) {
                    context.callback(BridgeResult.createErrorResult(BridgeResult.CODE_NO_PRIVILEGE, "not permitted: " + name));
                    return true;
                }
            }
        }
        // For example, a page holding "protected" (rank 1) calling a "private" method (rank 2) is
        // refused. A null or unknown privilege ranks 0, like public.
        if (rank(context.getPrivilege()) < rank(info.getMethodPrivilege())) {
            context.callback(BridgeResult.createErrorResult(BridgeResult.CODE_NO_PRIVILEGE, "no privilege: " + name));
            return true;
        }
        // A null params object is treated as empty, so every key falls back to its default.
        JSONObject given = params == null ? new JSONObject() : params;
        BridgeParamInfo[] paramInfos = info.getParamInfos();
        Object[] args = new Object[paramInfos.length];
        for (int i = 0; i < paramInfos.length; i++) {
            BridgeParamInfo p = paramInfos[i];
            if (p.isContext()) {
                args[i] = context;
            } else if (p.getName() != null) {
                // A required key that is absent stops the call with CODE_PARAMS_ERROR. ALL_PARAMS
                // is exempt because it names the whole object, not a key. A key present with JSON
                // null passes has().
                if (p.isRequired() && !given.has(p.getName()) && !BridgeParam.ALL_PARAMS.equals(p.getName())) {
                    context.callback(BridgeResult.createErrorResult(BridgeResult.CODE_PARAMS_ERROR,
                            "params error: " + p.getName()));
                    return true;
                }
                args[i] = convert(given, p.getName(), p.getType(), p.getDefaultInt());
            } else {
                // A parameter with neither annotation gets the value for a missing key. For
                // example, an int gets 0, a boolean gets false (String.valueOf(null) is "null",
                // which parses as false), and other types get null.
                args[i] = convert(new JSONObject(), "", p.getType(), 0);
            }
        }
        try {
            Object result = info.getMethod().invoke(subscriber, args);
            // Only a SYNC method's returned BridgeResult is sent from here. An ASYNC method, or a
            // SYNC one returning anything else, must answer through its context itself.
            if (BridgeSyncType.SYNC.equals(info.getSyncType()) && result instanceof BridgeResult) {
                context.callback((BridgeResult) result);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Unwraps the invoked method's own exception, so the page sees its toString, for
            // example "java.lang.IllegalStateException: busy".
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            context.callback(BridgeResult.createErrorResult(BridgeResult.CODE_ERROR, String.valueOf(cause)));
        }
        return true;
    }

    private static BridgeMethodInfo find(SubscriberInfo info, String name) {
        BridgeMethodInfo exact = info.getMethodInfo(name);
        // An exact name always wins. Only when the config ignores namespaces are the last
        // dot-separated segments compared: "app.getInfo" matches a method registered as
        // "user.getInfo". A name with no dot is compared whole, since lastIndexOf gives -1 and
        // substring(0) keeps all of it.
        if (exact != null || !config.isIgnoreNameSpace()) {
            return exact;
        }
        String bare = name.substring(name.lastIndexOf('.') + 1);
        for (BridgeMethodInfo candidate : info.getMethodInfos()) {
            String own = candidate.getBridgeMethodName();
            if (own.substring(own.lastIndexOf('.') + 1).equals(bare)) {
                return candidate;
            }
        }
        return null;
    }

    private static int rank(String privilege) {
        int index = PRIVILEGE_ORDER.indexOf(privilege);
        return index < 0 ? 0 : index;
    }

    /** The page's JSON value under key, as the parameter's Java type (its default when absent). */
    private static Object convert(JSONObject params, String key, Class<?> type, int defaultInt) {
        // With ALL_PARAMS, a String parameter gets the params' JSON text, and any other type gets
        // the JSONObject itself.
        if (BridgeParam.ALL_PARAMS.equals(key)) {
            return type == String.class ? params.toString() : params;
        }
        if (type == int.class || type == Integer.class) {
            return params.optInt(key, defaultInt);
        }
        if (type == long.class || type == Long.class) {
            return params.optLong(key, 0L);
        }
        if (type == double.class || type == Double.class) {
            return params.optDouble(key, 0d);
        }
        if (type == float.class || type == Float.class) {
            return (float) params.optDouble(key, 0d);
        }
        // A JSON boolean is taken as is, and a number is true when non-zero: 2 gives true.
        // Anything else is parsed as text, case-insensitively, so "TRUE" gives true, while "yes"
        // or a missing key gives false.
        if (type == boolean.class || type == Boolean.class) {
            Object value = params.opt(key);
            return value instanceof Boolean ? value
                    : value instanceof Number ? ((Number) value).intValue() != 0 : Boolean.parseBoolean(String.valueOf(value));
        }
        Object value = params.opt(key);
        // An absent key or a JSON null gives null to any non-primitive parameter.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == JSONObject.class) {
            // JSON text held in a string is parsed. Text that does not parse gives null through
            // parse.
            return value instanceof JSONObject ? value : parse(value.toString(), true);
        }
        if (type == JSONArray.class) {
            return value instanceof JSONArray ? value : parse(value.toString(), false);
        }
        // Any other type receives the value's text; for example, the number 5 becomes "5".
        return value.toString();
    }

    private static Object parse(String text, boolean object) {
        try {
            return object ? new JSONObject(text) : new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
