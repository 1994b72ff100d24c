/*
 * Finds and caches the running process's name, decides from it whether this is the main process,
 * and ends the process or a task on request. getCurProcessName first searches ActivityManager's
 * running processes for this pid, then falls back to reading /proc/<pid>/cmdline. isMainProcess
 * compares that name to the package name and caches the answer. Both caches are static and
 * unsynchronized, so the first successful lookup fixes each value for the life of the process.
 */
package com.quatetix.xiaohe.app_doctor;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * @About 当前进程名字
 */

public class ProcessUtil {
    private static final String TAG = "ProcessUtil";
    private static Boolean sIsMainProcess;
    private static String sCurProcessName;

    //当前进程是否是主进程
    public static boolean isMainProcess(Context context) {
        // A cached answer wins even if a different context is passed later.
        if (sIsMainProcess != null)
            return sIsMainProcess.booleanValue();
        if (context == null)
            return false;
        String curProcessName = getCurProcessName(context);
        // If neither lookup finds a name, the answer stays uncached, so the next call tries again.
        if (curProcessName != null) {
            sIsMainProcess = Boolean.valueOf(curProcessName.equals(context.getPackageName()));
            return sIsMainProcess.booleanValue();
        }
        return false;
    }

    //获取当前进程名字
    public static String getCurProcessName(Context context) {
        // A null or empty cached name counts as not cached, so a failed lookup is retried.
        if (!TextUtils.isEmpty(sCurProcessName))
            return sCurProcessName;
        try {
            int pid = Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            // Any exception here, including one from iterating a null list, is swallowed and the
            // /proc fallback runs instead.
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    sCurProcessName = process.processName;
                    return sCurProcessName;
                }
            }
        } catch (Exception e) {
        }
        sCurProcessName = getCurProcessNameFromProc();
        return sCurProcessName;
    }

    //通过/proc/pid/cmdline获取进程名
    private static String getCurProcessNameFromProc() {
        BufferedReader cmdlineReader = null;
        try {
            cmdlineReader =
                    new BufferedReader(
                            new InputStreamReader(new FileInputStream("/proc/" + Process.myPid() + "/cmdline"), "iso-8859-1"));
            int chr = 0;
            StringBuilder processName = new StringBuilder();
            // cmdline separates arguments with zero bytes, so reading stops at the first zero or
            // at end of stream (-1) and keeps only the name; ISO-8859-1 maps each byte to one
            // char.
            while ((chr = cmdlineReader.read()) > 0) {
                processName.append((char) chr);
            }
            return processName.toString();
        } catch (Throwable e) {
            return null;
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (Exception e2) {
                }
            }
        }
    }

        //kill当前app所在进程
        public static void killCurrentProcess(Context context) {
            try {
                // Waits 200 ms before killing; an interruption only cuts the wait short.
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            Process.killProcess(Process.myPid());
            System.exit(0);
        }

    /**
     * 关闭某个task
     * @param context 上下文对象
     * @param activityName task 根 Activity 的类名
     * @return 是否关闭了对应的 task
     */
    public static boolean killAppTask(Context context, String activityName) {
        boolean isKillTask = false;
        try {
            getCurProcessName(context);
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.AppTask> appTasks = am.getAppTasks();
                if (appTasks != null && appTasks.size() > 0) {
                    for (ActivityManager.AppTask task : appTasks) {
                        ComponentName compa = task.getTaskInfo().baseIntent.getComponent();
                        if (compa != null) {
                            String taskName = compa.getClassName();
                            // Compares the full class name of each task's root component and
                            // finishes only the first match; a null activityName throws inside the
                            // try and yields false.
                            if (activityName.equals(taskName)) {
                                task.finishAndRemoveTask();
                                isKillTask = true;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return isKillTask;
    }
}
