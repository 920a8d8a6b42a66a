package com.tornerel.ads.core.internal.utils.debug;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.tornerel.ads.StringDecoder;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EmulatorDetector {
    private static final String tag = EmulatorDetector.class.getSimpleName();
    private static int emulatorScore = -1;

    private static boolean isEmulatorBuild(Context context) {
        if (isMarkedEmulator(context)) return true;
        if (Build.PRODUCT.contains(StringDecoder.decode(""))
                || Build.PRODUCT.contains(StringDecoder.decode(""))
                || Build.PRODUCT.contains(StringDecoder.decode(""))
                || Build.PRODUCT.contains(StringDecoder.decode(""))
                || Build.PRODUCT.contains(StringDecoder.decode(""))
                || Build.PRODUCT.contains(StringDecoder.decode(""))
                || Build.PRODUCT.contains(StringDecoder.decode(""))
                || Build.PRODUCT.contains(StringDecoder.decode(""))
                || Build.MANUFACTURER.equals(StringDecoder.decode(""))
                || Build.MANUFACTURER.contains(StringDecoder.decode(""))
                || Build.MANUFACTURER.contains(StringDecoder.decode(""))
                || Build.MANUFACTURER.contains(StringDecoder.decode(""))
                || Build.BRAND.contains(StringDecoder.decode(""))
        ) return true;

        return Build.DEVICE.contains(StringDecoder.decode(""))
                || Build.DEVICE.contains(StringDecoder.decode(""))
                || Build.DEVICE.contains(StringDecoder.decode(""))
                || Build.DEVICE.contains(StringDecoder.decode(""))
                || Build.DEVICE.contains(StringDecoder.decode(""))
                || Build.MODEL.contains(StringDecoder.decode(""))
                || Build.MODEL.equals(StringDecoder.decode(""))
                || Build.MODEL.contains(StringDecoder.decode(""))
                || Build.MODEL.contains(StringDecoder.decode(""))
                || Build.MODEL.contains(StringDecoder.decode(""))
                || Build.MODEL.equals(StringDecoder.decode(""))
                || Build.MODEL.equals(StringDecoder.decode(""))
                || Build.HARDWARE.equals(StringDecoder.decode(""))
                || Build.HARDWARE.contains(StringDecoder.decode(""))
                || Build.HARDWARE.contains(StringDecoder.decode(""))
                || Build.FINGERPRINT.contains(StringDecoder.decode(""))
                || Build.FINGERPRINT.contains(StringDecoder.decode(""))
                || Build.FINGERPRINT.contains(StringDecoder.decode(""))
                || Build.FINGERPRINT.contains(StringDecoder.decode(""))
                || Build.FINGERPRINT.contains(StringDecoder.decode(""))
                || Build.FINGERPRINT.contains(StringDecoder.decode(""))
                || Build.FINGERPRINT.contains(StringDecoder.decode(""));
    }

    public static boolean isEmulator(Context context) {
        if (isEmulatorBuild(context)) return true;
        if (emulatorScore < 0) {
            // The score is computed once and cached; each matching build field group adds one point
            int score = 0;
            if (Build.PRODUCT.contains(StringDecoder.decode(""))
                    || Build.PRODUCT.contains(StringDecoder.decode(""))
                    || Build.PRODUCT.contains(StringDecoder.decode(""))
                    || Build.PRODUCT.contains(StringDecoder.decode(""))
                    || Build.PRODUCT.contains(StringDecoder.decode(""))
                    || Build.PRODUCT.contains(StringDecoder.decode(""))
                    || Build.PRODUCT.contains(StringDecoder.decode(""))
                    || Build.PRODUCT.contains(StringDecoder.decode(""))
                    || Build.PRODUCT.contains(StringDecoder.decode(""))
                    || Build.PRODUCT.contains(StringDecoder.decode(""))) {
                score++;
            }
            if (Build.MANUFACTURER.equals(StringDecoder.decode(""))
                    || Build.MANUFACTURER.equals(StringDecoder.decode(""))
                    || Build.MANUFACTURER.contains(StringDecoder.decode(""))
                    || Build.MANUFACTURER.contains(StringDecoder.decode(""))
                    || Build.MANUFACTURER.contains(StringDecoder.decode(""))
                    || Build.MANUFACTURER.contains(StringDecoder.decode(""))) {
                score++;
            }
            if (Build.BRAND.equals(StringDecoder.decode(""))
                    || Build.BRAND.equals(StringDecoder.decode(""))
                    || Build.BRAND.equals(StringDecoder.decode(""))
                    || Build.BRAND.contains(StringDecoder.decode(""))) {
                score++;
            }
            if (Build.DEVICE.contains(StringDecoder.decode(""))
                    || Build.DEVICE.contains(StringDecoder.decode(""))
                    || Build.DEVICE.contains(StringDecoder.decode(""))
                    || Build.DEVICE.contains(StringDecoder.decode(""))
                    || Build.DEVICE.contains(StringDecoder.decode(""))
                    || Build.DEVICE.contains(StringDecoder.decode(""))
                    || Build.DEVICE.contains(StringDecoder.decode(""))
                    || Build.DEVICE.contains(StringDecoder.decode(""))
                    || Build.DEVICE.contains(StringDecoder.decode(""))) {
                score++;
            }
            if (Build.MODEL.equals(StringDecoder.decode(""))
                    || Build.MODEL.contains(StringDecoder.decode(""))
                    || Build.MODEL.equals(StringDecoder.decode(""))
                    || Build.MODEL.contains(StringDecoder.decode(""))
                    || Build.MODEL.contains(StringDecoder.decode(""))
                    || Build.MODEL.contains(StringDecoder.decode(""))
                    || Build.MODEL.equals(StringDecoder.decode(""))
                    || Build.MODEL.equals(StringDecoder.decode(""))) {
                score++;
            }
            if (Build.HARDWARE.equals(StringDecoder.decode(""))
                    || Build.HARDWARE.equals(StringDecoder.decode(""))
                    || Build.HARDWARE.contains(StringDecoder.decode(""))
                    || Build.HARDWARE.contains(StringDecoder.decode(""))) {
                score++;
            }
            if (Build.FINGERPRINT.contains(StringDecoder.decode(""))
                    || Build.FINGERPRINT.contains(StringDecoder.decode(""))
                    || Build.FINGERPRINT.contains(StringDecoder.decode(""))
                    || Build.FINGERPRINT.contains(StringDecoder.decode(""))
                    || Build.FINGERPRINT.contains(StringDecoder.decode(""))
                    || Build.FINGERPRINT.contains(StringDecoder.decode(""))
                    || Build.FINGERPRINT.contains(StringDecoder.decode(""))
                    || Build.FINGERPRINT.contains(StringDecoder.decode(""))) {
                score++;
            }
            try {
                String path = Environment.getExternalStorageDirectory().toString() + File.separatorChar
                        + StringDecoder.decode("") + File.separatorChar
                        + StringDecoder.decode("");
                File markerFile = new File(path);
                if (markerFile.exists()) {
                    score += 10;
                }
            } catch (Exception e) {
                LogUtil.e(tag, StringDecoder.decode(""));
            }
            emulatorScore = score;
        }
        logBuildInfo();
        return emulatorScore > 3 || EnvironmentChecker.getInstance(context)
                .setLogging(false)
                .setCheckLaunchers(true)
                .detect();
    }

    private static boolean isMarkedEmulator(Context context) {
        String prop = getProperty(context, StringDecoder.decode(""));
        LogUtil.d(tag, StringDecoder.decode("") + prop);
        return StringDecoder.decode("").equals(prop);
    }

    private static String buildInfoSummary() {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("")).append(Build.PRODUCT);
        sb.append(StringDecoder.decode("")).append(Build.MANUFACTURER);
        sb.append(StringDecoder.decode("")).append(Build.BRAND);
        sb.append(StringDecoder.decode("")).append(Build.DEVICE);
        sb.append(StringDecoder.decode("")).append(Build.MODEL);
        sb.append(StringDecoder.decode("")).append(Build.HARDWARE);
        sb.append(StringDecoder.decode("")).append(Build.FINGERPRINT);
        sb.append(StringDecoder.decode("")).append(Build.TAGS).append("\n");
        return sb.toString();
    }

    private static String getProperty(Context cxt, String key) {
        try {
            ClassLoader cl = cxt.getClassLoader();
            Class clazz = cl.loadClass(StringDecoder.decode(""));
            Method method = clazz.getMethod(StringDecoder.decode(""), String.class);
            return (String) method.invoke(clazz, key);
        } catch (Exception e) {
            LogUtil.e(tag, StringDecoder.decode(""));
        }
        return null;
    }

    static void logBuildInfo() {
        LogUtil.d(tag, buildInfoSummary());
    }

    static class EnvironmentChecker {
        private final static String outputMarker = StringDecoder.decode("");

        private static final String[] primaryPaths = {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
        };

        private static final String[] contentMarkers = {
                StringDecoder.decode(""),
        };

        private static final String[] additionalPaths = {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
        };

        private static final String[] emulatorPaths = {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
        };

        private final static String secondaryPaths[] = {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
        };

        private final static String tertiaryPaths[] = {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
        };

        private static final PropertyProbe[] propertyProbes = {
                // 01
                new PropertyProbe(StringDecoder.decode(""), null),
                // 02
                new PropertyProbe(StringDecoder.decode(""), null),
                // 03
                new PropertyProbe(StringDecoder.decode(""), null),
                // 04
                new PropertyProbe(StringDecoder.decode(""), null),
                // 05
                new PropertyProbe(StringDecoder.decode(""), null),
                // 06
                new PropertyProbe(StringDecoder.decode(""), StringDecoder.decode("")),
                // 07
                new PropertyProbe(StringDecoder.decode(""), StringDecoder.decode("")),
                // 08
                new PropertyProbe(StringDecoder.decode(""), StringDecoder.decode("")),
                // 09
                new PropertyProbe(StringDecoder.decode(""), null),
                // 10
                new PropertyProbe(StringDecoder.decode(""), null),
                // 11
                new PropertyProbe(StringDecoder.decode(""), StringDecoder.decode("")),
                // 12
                new PropertyProbe(StringDecoder.decode(""), StringDecoder.decode("")),
                // 13
                new PropertyProbe(StringDecoder.decode(""), StringDecoder.decode("")),
                // 14
                new PropertyProbe(StringDecoder.decode(""), StringDecoder.decode("")),
                // 15
                new PropertyProbe(StringDecoder.decode(""), null),
        };

        private Context context;
        private boolean loggingEnabled = false;
        private boolean launcherCheckEnabled = true;
        private List<String> launcherPackages = new ArrayList<>();

        private static EnvironmentChecker instance;

        private EnvironmentChecker(Context context) {
            this.context = context;
            launcherPackages.add(StringDecoder.decode(""));
            launcherPackages.add(StringDecoder.decode(""));
            launcherPackages.add(StringDecoder.decode(""));
        }

        static EnvironmentChecker getInstance(Context context) {
            if (context == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }

            if (instance == null) {
                instance = new EnvironmentChecker(context.getApplicationContext());
            }
            return instance;
        }

        EnvironmentChecker setLogging(boolean isLoggingEnabled) {
            this.loggingEnabled = isLoggingEnabled;
            return this;
        }

        EnvironmentChecker setCheckLaunchers(boolean launcherCheckEnabled) {
            this.launcherCheckEnabled = launcherCheckEnabled;
            return this;
        }

        boolean detect() {
            boolean result = hasEmulatorFingerprint() || hasEmulatorBuildProps();
            log(StringDecoder.decode("") + result);
            if (!result) {
                result = hasEmulatorFiles();
                log(StringDecoder.decode("") + result);
            }
            if (!result) {
                result = hasEmulatorLaunchers();
                log(StringDecoder.decode("") + result);
            }
            return result;
        }

        private boolean hasEmulatorBuildProps() {
            String board = Build.BOARD;
            String brand = Build.BRAND;
            String device = Build.DEVICE;
            String hardware = Build.HARDWARE;
            String model = Build.MODEL;
            String product = Build.PRODUCT;

            return board.compareTo(StringDecoder.decode("")) == 0
                    || brand.compareTo(StringDecoder.decode("")) == 0
                    || device.compareTo(StringDecoder.decode("")) == 0
                    || model.compareTo(StringDecoder.decode("")) == 0
                    || product.compareTo(StringDecoder.decode("")) == 0
                    || hardware.compareTo(StringDecoder.decode("")) == 0;
        }

        private boolean hasEmulatorFingerprint() {
            boolean result = Build.FINGERPRINT.startsWith(StringDecoder.decode(""))
                    || Build.MODEL.contains(StringDecoder.decode(""))
                    || Build.MODEL.toLowerCase().contains(StringDecoder.decode(""))
                    || Build.MODEL.contains(StringDecoder.decode(""))
                    || Build.MODEL.contains(StringDecoder.decode(""))
                    || Build.MANUFACTURER.contains(StringDecoder.decode(""))
                    || Build.HARDWARE.equals(StringDecoder.decode(""))
                    || Build.HARDWARE.equals(StringDecoder.decode(""))
                    || Build.PRODUCT.equals(StringDecoder.decode(""))
                    || Build.PRODUCT.equals(StringDecoder.decode(""))
                    || Build.PRODUCT.equals(StringDecoder.decode(""))
                    || Build.PRODUCT.equals(StringDecoder.decode(""))
                    || Build.BOARD.toLowerCase().contains(StringDecoder.decode(""))
                    || Build.BOOTLOADER.toLowerCase().contains(StringDecoder.decode(""))
                    || Build.HARDWARE.toLowerCase().contains(StringDecoder.decode(""))
                    || Build.PRODUCT.toLowerCase().contains(StringDecoder.decode(""))
                    || Build.SERIAL.toLowerCase().contains(StringDecoder.decode(""));

            if (result) {
                return true;
            }

            result |= Build.BRAND.startsWith(StringDecoder.decode("")) && Build.DEVICE.startsWith(StringDecoder.decode(""));
            if (result) {
                return true;
            }

            result |= (StringDecoder.decode("").equals(Build.PRODUCT));
            return result;
        }

        private boolean hasEmulatorFiles() {
            return hasAnyFile(primaryPaths, StringDecoder.decode(""))
                    || hasAnyFile(secondaryPaths, StringDecoder.decode(""))
                    || hasAnyFile(tertiaryPaths, StringDecoder.decode(""))
                    || hasMarkedFileContent()
                    || hasAnyFile(additionalPaths, StringDecoder.decode(""))
                    || hasMatchingProcessOutput()
                    || hasEmulatorProperties() && hasAnyFile(emulatorPaths, StringDecoder.decode(""));
        }

        private boolean hasEmulatorLaunchers() {
            if (!launcherCheckEnabled || launcherPackages.isEmpty()) {
                return false;
            }
            final PackageManager packageManager = context.getPackageManager();
            for (String pkgName : launcherPackages) {
                Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
                if (intent != null
                        && !packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                    return true;
                }
            }
            return false;
        }

        private boolean hasMarkedFileContent() {
            File firstFile = new File(StringDecoder.decode(""));
            File secondFile = new File(StringDecoder.decode(""));
            for (File file : new File[]{firstFile, secondFile}) {
                if (file.exists() && file.canRead()) {
                    byte[] bytes = new byte[1024];
                    try {
                        InputStream is = new FileInputStream(file);
                        is.read(bytes);
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String fileData = new String(bytes);

                    for (String marker : contentMarkers) {
                        if (fileData.contains(marker)) {
                            log(StringDecoder.decode(""));
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        private boolean hasAnyFile(String paths[], String message) {
            for (String path : paths) {
                File file = new File(path);
                if (file.exists()) {
                    log(StringDecoder.decode("") + message + StringDecoder.decode(""));
                    return true;
                }
            }
            return false;
        }

        private boolean hasEmulatorProperties() {
            int valuesMatched = 0;
            for (PropertyProbe pp : propertyProbes) {
                String propertyValue = getProperty(context, pp.key);
                if ((pp.expectedValue == null) && (propertyValue != null)) {
                    ++valuesMatched;
                }
                if ((pp.expectedValue != null) && (propertyValue != null)
                        && (propertyValue.contains(pp.expectedValue))) {
                    ++valuesMatched;
                }
            }
            final boolean result = valuesMatched >= 5;
            if (result) {
                log(StringDecoder.decode(""));
            }
            return result;
        }

        private boolean hasMatchingProcessOutput() {
            boolean matched = false;
            int hasPermission = ContextCompat.checkSelfPermission(context, StringDecoder.decode(""));
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                String[] args = {StringDecoder.decode("")};
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    ProcessBuilder builder = new ProcessBuilder(args);
                    builder.directory(new File(StringDecoder.decode("")));
                    builder.redirectErrorStream(true);
                    Process process = builder.start();
                    InputStream in = process.getInputStream();
                    byte[] re = new byte[1024];
                    int read;
                    while ((read = in.read(re)) != -1) {
                        stringBuilder.append(new String(re, 0, read));
                    }
                    in.close();
                } catch (Exception e) {
                    LogUtil.e(tag, StringDecoder.decode(""));
                }

                String output = stringBuilder.toString();
                log(StringDecoder.decode("") + output);
                if (!TextUtils.isEmpty(output)) {
                    String[] lines = output.split("\n");
                    for (String line : lines) {
                        if ((line.contains(StringDecoder.decode("")) || line.contains(StringDecoder.decode("")) || line.contains(StringDecoder.decode("")))
                                && (line.contains(outputMarker))) {
                            matched = true;
                            log(StringDecoder.decode(""));
                            break;
                        }
                    }
                }
            }
            return matched;
        }

        private String getProperty(Context cxt, String key) {
            try {
                ClassLoader cl = cxt.getClassLoader();
                Class clazz = cl.loadClass(StringDecoder.decode(""));
                Method get = clazz.getMethod(StringDecoder.decode(""), String.class);
                return (String) get.invoke(clazz, key);
            } catch (Exception e) {
                LogUtil.e(tag, StringDecoder.decode(""));
            }
            return null;
        }

        private void log(String message) {
            if (loggingEnabled)
                LogUtil.d(this.getClass().getName(), message);
        }

        private static class PropertyProbe {
            String key;
            String expectedValue;

            PropertyProbe(String key, String expectedValue) {
                this.key = key;
                this.expectedValue = expectedValue;
            }
        }
    }
}
