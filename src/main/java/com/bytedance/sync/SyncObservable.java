/*
 * Plain Observable subtype with no added members; SyncSdk holds one instance.
 */
package com.bytedance.sync;

import java.util.Observable;

public class SyncObservable extends Observable {
}
