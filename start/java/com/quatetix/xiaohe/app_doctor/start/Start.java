package com.quatetix.xiaohe.app_doctor.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.plugin.common.StringCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.SandboxTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The program's start (README "Start"). Robolectric, the Android host here, makes the Application that
 * the manifest names; this host starts the launcher activity from its launcher Intent, then each activity
 * that the app starts, and ends those that finish. The Dart side of the running page's engine then takes
 * one line at a time from the file named on the command line, or from standard input:
 * {@code call <channel> <method> [<JSON arguments>]}, {@code listen <channel> [<JSON arguments>]},
 * {@code answer <channel> <method> [<JSON result>]} (the Dart app's answer to the calls that native code makes
 * to it from then on) or {@code wait <milliseconds>} (the main looper runs for that time), and prints each reply,
 * each event and each call that native code sends to Dart.
 * Not a test: it checks nothing.
 */
@RunWith(Start.Host.class)
public class Start {
    /** Channels on which the Java side sends Dart plain messages (BasicMessageChannel), with its codec. */
    private static final Map<String, MessageCodec<?>> MESSAGE_CODECS = Map.of(
            "plugins.flutter.bytedance/tt_im_message", StringCodec.INSTANCE,
            "plugins.flutter.bytedance/tt_im_conversation", StringCodec.INSTANCE,
            "plugins.flutter.bytedance/tt_im_cqc", StringCodec.INSTANCE,
            "flutter/lifecycle", StringCodec.INSTANCE);
    private final List<Page> stack = new ArrayList<>();
    /** The answers that the input gives for calls to Dart, by channel and method. */
    private final Map<String, Object> answers = new HashMap<>();
    private final ShadowLooper mainLooper = Shadows.shadowOf(Looper.getMainLooper());

    public static void main(String[] args) {
        if (args.length > 0 && !args[0].isEmpty()) {
            System.setProperty("start.input", args[0]);
        }
        List<Failure> failures = new JUnitCore().run(Start.class).getFailures();
        for (Failure failure : failures) {
            failure.getException().printStackTrace();
        }
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    /** Runs {@link #run} in Robolectric's Android sandbox, as the only method. */
    public static final class Host extends RobolectricTestRunner {
        public Host(Class<?> type) throws InitializationError {
            super(type);
        }

        @Override
        protected List<FrameworkMethod> computeTestMethods() {
            return runMethod(getTestClass().getJavaClass());
        }

        @Override
        protected SandboxTestRunner.HelperTestRunner getHelperTestRunner(Class<?> type) throws InitializationError {
            return new HelperTestRunner(type) {
                @Override
                protected List<FrameworkMethod> computeTestMethods() {
                    return runMethod(getTestClass().getJavaClass());
                }
            };
        }

        private static List<FrameworkMethod> runMethod(Class<?> type) {
            try {
                return Collections.singletonList(new FrameworkMethod(type.getMethod("run")));
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void run() throws Exception {
        // The device's external storage reports the free space of this machine's disk.
        int blocks = (int) Math.min(new File(".").getUsableSpace() / 4096, Integer.MAX_VALUE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);

        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application " + app.getClass().getName());
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle(null, 0);

        String input = System.getProperty("start.input");
        try (BufferedReader in = new BufferedReader(input == null
                ? new InputStreamReader(System.in) : new FileReader(input))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    System.out.println("> " + line);
                    boolean wait = line.matches("wait\\s+\\d{1,9}");
                    Printer reply = wait ? null : send(line);
                    settle(reply, wait ? Integer.parseInt(line.substring(4).trim()) : reply != null ? 5000 : 0);
                }
            }
        }
    }

    /** Sends one input line from the Dart side; answers the reply to wait for. */
    private Printer send(String line) {
        String[] words = line.split("\\s+", 4);
        FlutterEngine engine = runningEngine();
        boolean answerLine = words[0].equals("answer") && words.length > 2;
        boolean call = (answerLine || words[0].equals("call")) && words.length > 2;
        if (engine == null && !answerLine || !call && !(words[0].equals("listen") && words.length > 1)) {
            System.out.println("< not sent: " + (!call && !words[0].equals("listen")
                    ? "neither a call, a listen, an answer nor a wait line" : "no Flutter page is running"));
            return null;
        }
        String channel = words[1];
        String[] listen = line.split("\\s+", 3);
        String json = call ? (words.length > 3 ? words[3] : null) : (listen.length > 2 ? listen[2] : null);
        MethodCodec codec = answerLine ? null : codecOf(engine, channel);
        Object value;
        Object arguments;
        try {
            value = json == null ? null : new JSONTokener(json).nextValue();
            arguments = answerLine ? plain(value) : argument(value, codec);
        } catch (JSONException | IllegalArgumentException e) {
            System.out.println("< not sent: " + (e instanceof JSONException ? "the arguments are not JSON" : "a byte array is not base64")
                    + " (" + e.getMessage() + ")");
            return null;
        }
        if (answerLine) {
            answers.put(channel + " " + words[2], value);
            return null;
        }
        DartSide dart = engine.getDartExecutor().getDartSide();
        Printer reply = new Printer("< ");
        if (call) {
            new MethodChannel(dart, channel, codec).invokeMethod(words[2], arguments, reply);
            return reply;
        }
        Printer events = new Printer("<- event " + channel + ": ");
        dart.setMessageHandler(channel, (message, answer) -> {
            if (message == null) {
                System.out.println("<- event " + channel + ": end of stream");
            } else {
                codec.decodeEnvelope(message, events);
            }
            answer.reply(null);
        });
        new MethodChannel(dart, channel, codec).invokeMethod("listen", arguments, reply);
        return reply;
    }

    /** Lets the main looper run posted work, and starts and ends activities, until the reply is in or the time is up. */
    private void settle(Printer reply, int most) throws Exception {
        for (int waited = 0; ; waited += 20) {
            for (boolean changed = true; changed; ) {
                mainLooper.idle();
                changed = false;
                for (Intent started; (started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    launch(started);
                    changed = true;
                }
                for (Page page : new ArrayList<>(stack)) {
                    if (page.controller.get().isFinishing()) {
                        System.out.println("activity " + page.controller.get().getClass().getSimpleName() + " ends");
                        stack.remove(page);
                        (page.resumed ? page.controller.pause().stop() : page.controller).destroy();
                        changed = true;
                    }
                }
                Page top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                if (top != null && !top.resumed) {
                    top.controller.restart().resume();
                    top.resumed = true;
                    changed = true;
                }
            }
            if (reply != null && reply.replied || waited >= most) {
                if (reply != null && !reply.replied) {
                    System.out.println("< (no answer yet)");
                }
                return;
            }
            Thread.sleep(20);
            mainLooper.idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Starts the activity that the intent names or resolves to (an alias's target), in front of the one shown;
     * an intent that no activity of the app takes goes to another app on Android, and here to none.
     */
    private void launch(Intent intent) throws Exception {
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (resolved == null) {
            System.out.println("activity: none of the app's takes " + intent + " (Android hands it to another app)");
            return;
        }
        ActivityInfo info = resolved.activityInfo;
        Page shown = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (shown != null && shown.resumed) {
            shown.controller.pause().stop();
            shown.resumed = false;
        }
        Class<? extends Activity> type = Class.forName(info.targetActivity != null ? info.targetActivity : info.name).asSubclass(Activity.class);
        System.out.println("activity " + type.getSimpleName() + " starts");
        Page page = new Page(Robolectric.buildActivity(type, intent).create());
        stack.add(page);
        FlutterEngine engine = engineOf(page.controller.get());
        if (engine != null) {
            engine.getDartExecutor().getDartSide().setUnhandledMessageHandler((channel, message, answer) -> {
                MessageCodec<?> messages = MESSAGE_CODECS.get(channel);
                if (messages != null) {
                    System.out.println("<- to Dart " + channel + ": " + messages.decodeMessage(message));
                    answer.reply(null);
                    return;
                }
                MethodCodec codec = codecOf(engine, channel);
                ByteBuffer given = null;
                try {
                    MethodCall call = codec.decodeMethodCall(message);
                    String key = channel + " " + call.method;
                    given = answers.containsKey(key) ? codec.encodeSuccessEnvelope(argument(answers.get(key), codec)) : null;
                    System.out.println("<- to Dart " + channel + ": " + call.method + " " + show(call.arguments)
                            + (given == null ? "" : ", answered " + show(answers.get(key))));
                } catch (RuntimeException e) {
                    System.out.println("<- to Dart " + channel + ": " + (message == null ? 0 : message.remaining()) + " bytes");
                }
                answer.reply(given);
            });
        }
        if (!page.controller.get().isFinishing()) {
            page.controller.start().postCreate(null).resume().visible();
            page.resumed = true;
        }
    }

    private FlutterEngine runningEngine() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            FlutterEngine engine = engineOf(stack.get(i).controller.get());
            if (engine != null) {
                return engine;
            }
        }
        return null;
    }

    private static FlutterEngine engineOf(Activity activity) {
        return activity instanceof FlutterActivity ? ((FlutterActivity) activity).getFlutterEngine() : null;
    }

    /** The codec of the MethodChannel or EventChannel whose handler Java code set on the channel. */
    private static MethodCodec codecOf(FlutterEngine engine, String channel) {
        try {
            Object handler = ((Map<?, ?>) read(engine.getDartExecutor(), engine.getDartExecutor().getClass().getDeclaredField("handlers"))).get(channel);
            MethodCodec codec = handler == null ? null : findCodec(handler);
            return codec != null ? codec : StandardMethodCodec.INSTANCE;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static MethodCodec findCodec(Object holder) throws ReflectiveOperationException {
        for (Field field : holder.getClass().getDeclaredFields()) {
            Object value = Modifier.isStatic(field.getModifiers()) ? null : read(holder, field);
            if (value instanceof MethodCodec) {
                return (MethodCodec) value;
            }
            if (value instanceof MethodChannel || value instanceof EventChannel) {
                return findCodec(value);
            }
        }
        return null;
    }

    private static Object read(Object holder, Field field) throws IllegalAccessException {
        field.setAccessible(true);
        return field.get(holder);
    }

    /** JSON values as the codec's: org.json values for the JSON codec, maps, lists and numbers for the standard one. */
    private static Object argument(Object value, MethodCodec codec) {
        return codec instanceof JSONMethodCodec ? (value == JSONObject.NULL ? null : value) : plain(value);
    }

    /**
     * A one-key object {@code {"$utf8": text}}, {@code {"$base64": text}} or {@code {"$standard": value}} is a byte
     * array, as the Dart app sends a Uint8List: the text's bytes, or the value in the standard message codec.
     */
    private static Object plain(Object value) {
        JSONObject one = value instanceof JSONObject && ((JSONObject) value).length() == 1 ? (JSONObject) value : null;
        if (one != null && one.has("$utf8")) {
            return one.optString("$utf8").getBytes(StandardCharsets.UTF_8);
        }
        if (one != null && one.has("$base64")) {
            return Base64.getDecoder().decode(one.optString("$base64"));
        }
        if (one != null && one.has("$standard")) {
            ByteBuffer encoded = StandardMessageCodec.INSTANCE.encodeMessage(plain(one.opt("$standard")));
            return encoded == null ? null : Arrays.copyOfRange(encoded.array(), encoded.position(), encoded.limit());
        }
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) value).opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(plain(((JSONArray) value).opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static String show(Object value) {
        Object json = value instanceof String ? JSONObject.quote((String) value) : JSONObject.wrap(value);
        return String.valueOf(json);
    }

    private static final class Page {
        final ActivityController<? extends Activity> controller;
        boolean resumed;

        Page(ActivityController<? extends Activity> controller) {
            this.controller = controller;
        }
    }

    /** Prints a reply or an event when it comes. */
    private static final class Printer implements MethodChannel.Result {
        private final String prefix;
        volatile boolean replied;

        Printer(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public void success(Object result) {
            System.out.println(prefix + "success " + show(result));
            replied = true;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            System.out.println(prefix + "error " + errorCode + ": " + errorMessage + (errorDetails == null ? "" : " " + show(errorDetails)));
            replied = true;
        }

        @Override
        public void notImplemented() {
            System.out.println(prefix + "not implemented");
            replied = true;
        }
    }
}
