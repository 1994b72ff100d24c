/*
 * Holds four custom permission names as plain string constants. Each joins the application id,
 * .permission. and a suffix, so callers can pass them wherever a permission string is needed
 * without retyping them.
 */
package com.quatetix.xiaohe.app_doctor;

public final class Manifest {
  /**
   * Each name starts with the application id com.quatetix.xiaohe.app_doctor, followed by
   * .permission.
   */
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.quatetix.xiaohe.app_doctor.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.quatetix.xiaohe.app_doctor.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.quatetix.xiaohe.app_doctor.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.quatetix.xiaohe.app_doctor.permission.PUSH_WRITE_PROVIDER";
  }
}
