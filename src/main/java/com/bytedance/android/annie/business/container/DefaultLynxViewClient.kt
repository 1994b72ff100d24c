/*
 * Subclasses o without overriding anything; the fragment wraps an instance in
 * LynxViewClientDelegate.
 */
package com.bytedance.android.annie.business.container

import com.zenlafen.tasm.o

internal class DefaultLynxViewClient : o()
