package com.valneren.flutter.c;

/**
 * Makes the service that ServiceRegistry hands out under its key; called once, on the first lookup.
 */
public interface ServiceFactory<T> {
    T create();
}
