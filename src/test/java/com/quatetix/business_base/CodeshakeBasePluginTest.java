package com.quatetix.business_base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatetix.business_base.ttnet.TtNetConfigKtKt;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CodeshakeBasePluginTest {

  @Test
  public void networkEnvironmentFromDartReachesTheTtnetConfig() {
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(),
        new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    DartSide dart = engine.getDartExecutor().getDartSide();

    Map<String, Object> env = new HashMap<>();
    env.put("isBoe", true);
    env.put("boeXTtEnv", "boe_consult");
    assertEquals(false, dart.invokeMethod("codeshake_base", "updateTTNetEnvName", env).result);
    env.put("ppeXTtEnv", "ppe_consult");
    assertEquals(true, dart.invokeMethod("codeshake_base", "updateTTNetEnvName", env).result);
    assertTrue(TtNetConfigKtKt.isBoeEnabled());
    assertEquals("boe_consult", TtNetConfigKtKt.getBoeEnv());
    assertEquals("ppe_consult", TtNetConfigKtKt.getPpeEnv());
  }
}
