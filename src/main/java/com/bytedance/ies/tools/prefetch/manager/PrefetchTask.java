/*
 * Marker interface: a Prefetchable that declares no members of its own.
 */
package com.bytedance.ies.tools.prefetch.manager;

import com.bytedance.ies.tools.prefetch.Prefetchable;

public abstract interface PrefetchTask extends Prefetchable {
}
