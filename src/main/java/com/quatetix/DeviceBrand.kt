package com.quatetix

import android.os.Build

private val brands = setOf("HONOR", "OPPO")

/**
 * Any failure in the reflective lookup, including a missing class, yields false.
 */
fun isHarmonyOs(): Boolean = try {
  val buildExClass = Class.forName("com.huawei.system.BuildEx")
  val getOsBrand = buildExClass.getMethod("getOsBrand")
  val classLoader = buildExClass.classLoader
  // BuildEx has to be loaded by a loader without a parent (the boot class path)
  classLoader != null && classLoader.parent == null && "harmony" == getOsBrand.invoke(buildExClass)
} catch (e: Throwable) {
  false
}

/**
 * If reading Build.BRAND throws, the HarmonyOS check alone decides.
 */
fun isHonorOrOppo() = try {
  brands.contains(Build.BRAND.uppercase()) ||
    isHarmonyOs()
} catch (e: Throwable) {
  isHarmonyOs()
}
