// Stand-in for the PIA core's type token: an object whose type argument names a type.
package com.bytedance.pia.core.api.utils;

public interface Provider<T> {
}
