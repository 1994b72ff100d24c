/*
 * Concrete LynxModule subclass that adds nothing and passes its nullable context through.
 */
package com.bytedance.ies.bullet.lynx

import android.content.Context
import com.zenlafen.jsbridge.LynxModule

class AbsLynxBridgeModule(context: Context?) : LynxModule(context)
