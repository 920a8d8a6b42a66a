/*
 * Reports the process as suspicious when any of three checks matches: installed package names,
 * frames on the current call stack, or library paths read from a per-process file. Each check
 * compares against strings decoded by StringDecoder. isSuspicious short-circuits, so later checks
 * do not run once one returns true. Every check logs each match, and a check that throws returns
 * whatever it had found before the exception.
 */
package com.tornerel.ads.core.internal.utils.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tornerel.ads.StringDecoder;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HookDetector {
    /**
     * The fully qualified class name, used as the log tag.
     */
    private static String tag = HookDetector.class.getName();

    public static boolean isSuspicious(Context context) {
        return checkInstalledApps(context) || checkStackTrace(context) || checkProcMaps();
    }

    private static boolean checkInstalledApps(Context context) {
        boolean ret = false;
        try {
            PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
            if (packages == null)
                return false;

            // The loop does not break, so every matching package is logged.
            for (ApplicationInfo packageInfo : packages) {
                if (packageInfo.packageName.equals(StringDecoder.decode(""))) {
                    LogUtil.d(tag, StringDecoder.decode(""));
                    ret = true;
                }
                if (packageInfo.packageName.equals(StringDecoder.decode(""))) {
                    ret = true;
                    LogUtil.d(tag, StringDecoder.decode(""));
                    ret = true;
                }
            }
        } catch (Exception ex) {
            LogUtil.e(tag, StringDecoder.decode(""));
        }
        return ret;
    }

    private static boolean checkStackTrace(Context context) {
        try {
            // The exception is thrown and caught only to get the current thread's stack frames.
            throw new Exception(StringDecoder.decode(""));
        } catch (Exception e) {
            StackTraceElement[] elements = e.getStackTrace();
            int count = 0;
            boolean ret = false;
            for (StackTraceElement element : elements) {
                if (element.getClassName().equals(StringDecoder.decode(""))) {
                    // This class name has to appear in at least two frames; the flag is set only
                    // when the count reaches exactly 2.
                    if (++count == 2) {
                        LogUtil.d(tag, StringDecoder.decode(""));
                        ret = true;
                    }
                }
                // Each of these checks needs both the class and the method name to match in the
                // same frame.
                if (element.getClassName().equals(StringDecoder.decode(""))
                        && element.getMethodName().equals(StringDecoder.decode(""))) {
                    LogUtil.d(tag, StringDecoder.decode(""));
                    ret = true;
                }
                if (element.getClassName().equals(StringDecoder.decode(""))
                        && element.getMethodName().equals(StringDecoder.decode(""))) {
                    LogUtil.d(tag, StringDecoder.decode(""));
                    ret = true;
                }
                if (element.getClassName().equals(StringDecoder.decode(""))
                        && element.getMethodName().equals(StringDecoder.decode(""))) {
                    LogUtil.d(tag, StringDecoder.decode(""));
                    ret = true;
                }
            }
            return ret;
        }
    }

    private static boolean checkProcMaps() {
        boolean ret = false;
        try {
            Set<String> libraries = new HashSet<>();
            // The file path is the decoded prefix, then the current process id, then the decoded
            // suffix.
            String mapName = StringDecoder.decode("") + android.os.Process.myPid() + StringDecoder.decode("");
            BufferedReader reader = new BufferedReader(new FileReader(mapName));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only lines ending in one of the two decoded suffixes are kept. The text after
                // the last space is taken as the library path, and the set removes duplicate
                // entries.
                if (!line.endsWith(StringDecoder.decode("")) && !line.endsWith(StringDecoder.decode("")))
                    continue;
                libraries.add(line.substring(line.lastIndexOf(" ") + 1));
            }
            for (String library : libraries) {
                if (library.contains(StringDecoder.decode(""))) {
                    LogUtil.d(tag, StringDecoder.decode("") + library);
                    ret = true;
                }
                if (library.contains(StringDecoder.decode(""))) {
                    LogUtil.d(tag, StringDecoder.decode("") + library);
                    ret = true;
                }
            }
            reader.close();
        } catch (Exception ex) {
            LogUtil.e(tag, StringDecoder.decode(""));
        }
        return ret;
    }


}
