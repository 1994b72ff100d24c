package com.valneren.flutter.em;

import java.util.HashMap;
import java.util.Map;

/**
 * The process-wide table of protocols by name: the host registers a factory, and the plugins get
 * the one implementation that it makes.
 */
public final class ProtocolProvider {
  private static final ProtocolProvider INSTANCE = new ProtocolProvider();

  private final Map<String, ProtocolFactory<?>> factories = new HashMap<>();
  private final Map<String, Object> protocols = new HashMap<>();

  private ProtocolProvider() {
  }

  public static ProtocolProvider getInstance() {
    return INSTANCE;
  }

  /** A factory registered again under a name replaces the earlier one and its protocol. */
  public synchronized void registerProtocolFactory(String name, ProtocolFactory<?> factory) {
    factories.put(name, factory);
    protocols.remove(name);
  }

  /** Null while no factory is registered under the name. */
  public synchronized Object getProtocol(String name) {
    Object protocol = protocols.get(name);
    ProtocolFactory<?> factory = factories.get(name);
    if (protocol == null && factory != null) {
      protocol = factory.create();
      protocols.put(name, protocol);
    }
    return protocol;
  }
}
