package com.valneren.flutter.em;

/**
 * Makes the implementation of one named protocol; ProtocolProvider asks it when the protocol is
 * first wanted.
 */
public interface ProtocolFactory<T> {
  T create();
}
