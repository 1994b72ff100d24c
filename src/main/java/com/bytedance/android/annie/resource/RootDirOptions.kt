/*
 * Carries an optional root directory; dir starts empty, which resolveRootDir treats as unset.
 */
package com.bytedance.android.annie.resource

class RootDirOptions {
  private var name : String = "default"

  private var enabled: Boolean = true

  var dir: String = ""
    private set

  private var useCache: Boolean = true

}
