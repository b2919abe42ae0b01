/*
 * Chooses, lists and writes daily log files named yyyyMMdd_serial directly under a log directory.
 * evaluateLogFilePath checks directory access and then picks the day's serial, reusing the newest
 * existing file while it is under the size limit. The access result and the chosen serial are both
 * cached in maps held by the instance. splitLogName turns a file name into a [date, serial] pair,
 * which drives comparison, the date-range query and path filtering. The maps and the
 * SimpleDateFormat fields are plain, unsynchronised objects.
 */
package com.ixlaren.memobile.utils.log;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.ixlaren.memobile.utils.Maths.MathsUtil;
import com.ixlaren.memobile.utils.PermissionUtils;
import com.ixlaren.memobile.utils.app.AppInfo;
import com.ixlaren.memobile.utils.device.DeviceInfo;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 默认的日志文件路径格式化.<br>
 * 日志文件直接存放在日志根目录下，命名为 yyyyMMdd_serial(int) <br>
 * Example : <br>
 * logDir/20160112_1 <br>
 * logDir/20160112_2 <br>
 * logDir/20160113_1 <br>
 * <p/>
 */
public class DefaultDiskLogFilePattern implements DiskLogAdapter.LogFilePattern {
    private static final String SEPARATOR = "\r\n";

    private final Context context;

    private final SimpleDateFormat logFileNameFormat;
    private final Pattern logFileNamePattern;
    private final SimpleDateFormat logTimeStampFormat;
    private final String logFileDescription;
    private final Map<String, Boolean> permissionCheckers = new HashMap<>();
    private final Map<String, Integer> logFileCounters = new HashMap<>();

    public DefaultDiskLogFilePattern(Context context) {
        logFileNameFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // For example, 20160112_3 yields groups 20160112 and 3. An optional .log suffix is also
        // accepted.
        logFileNamePattern = Pattern.compile("^(\\d+)_(\\d+)(.log)?$");
        logTimeStampFormat = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss] ", Locale.getDefault());
        // Keeps the application context rather than the one passed in, so a short-lived context is
        // not retained.
        this.context = context.getApplicationContext();
        logFileDescription = defaultLogFileDescription(context);
    }

    /**
     * Built once at construction and written at the top of each new file by write. It ends with
     * CRLF.
     */
    private String defaultLogFileDescription(Context context) {
        StringBuilder desc = new StringBuilder();
        desc.append("Manufacture:").append(DeviceInfo.getDeviceManufacture());
        desc.append(" ; ApiLevel = ").append(Build.VERSION.SDK_INT).append("-").append(Build.VERSION.RELEASE);
        desc.append(" ; VersionName = ").append(AppInfo.getAppVersion(context));
        desc.append(" ; VersionCode = ").append(AppInfo.getAppVersionCode(context));
        desc.append(SEPARATOR);
        return desc.toString();
    }

    /**
     * 判断{@code dir}路径下的读写权限是否是有效的
     */
    private boolean isDirReachable(Context context, @Nullable String dir) {
        // A null or empty dir is unreachable. Paths under the parent of the app's cache directory
        // pass without further checks. Any other path needs mounted external storage and both
        // storage permissions granted.
        if (!TextUtils.isEmpty(dir)) {
            File cache = context.getCacheDir();
            if (cache != null && cache.getParent() != null && dir.startsWith(cache.getParent())) {
                return true;
            } else {
                String sdState = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(sdState)) {
                    // key -1 holds the permissions that are not granted
                    List<String> lacks = PermissionUtils.getAllPermissionStatus(context,
                            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").get(-1);
                    if (lacks == null || lacks.isEmpty()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    @Nullable
    public String evaluateLogFilePath(String logDir, long logTime, int maxDiskLogBytes) {
        Boolean checkPermission = permissionCheckers.get(logDir);
        // Only a successful check is cached, so a refused directory is checked again on every call
        // and a later grant is picked up.
        if (checkPermission == null || !checkPermission) {
            if (!isDirReachable(context, logDir)) {
                return null;
            } else {
                permissionCheckers.put(logDir, true);
            }
        }

        File logDirFile = new File(logDir);
        if (logDirFile.exists() || logDirFile.mkdirs()) {
            String logDatePath = logFileNameFormat.format(logTime);
            Integer lastLogFileCounter = logFileCounters.get(logDatePath);
            // The first call for a given day scans the disk; later calls resume from the cached
            // serial.
            if (lastLogFileCounter == null) {
                lastLogFileCounter = diskCounterOfLogFileName(logDir, logTime);
            }

            int newFileCount = lastLogFileCounter;
            // Walks up from the starting serial past every existing file, remembering the last one
            // that exists. Example with a limit of 1048576: 20160112_1 is 2 MB and 20160112_2 is
            // 500 KB, starting at 2. _2 exists and _3 does not, so last is _2, which is under the
            // limit and is reused. If _2 were full, the path of _3 would be returned and the
            // writer would create it.
            Pair<File, Integer> last = null, now = Pair.create(new File(logDirFile, String.format("%s_%s", logDatePath, newFileCount)), newFileCount);
            while (now.first.exists()) {
                last = now;
                newFileCount++;
                now = Pair.create(new File(logDirFile, String.format("%s_%s", logDatePath, newFileCount)), newFileCount);
            }

            Pair<File, Integer> target = now;
            if (last != null && last.first.length() < maxDiskLogBytes) {
                target = last;
            }
            // Caching the chosen serial lets the next call start from it instead of rescanning the
            // directory.
            logFileCounters.put(logDatePath, target.second);
            return target.first.getAbsolutePath();
        }
        return null;
    }

    /**
     * 找出硬盘上当前的最大日志文件序号
     *
     * @param logDir  日志文件根目录
     */
    private int diskCounterOfLogFileName(String logDir, long logTime) {
        // Only names whose date part equals logTime's day are considered. Names that do not match
        // split to {0,0} and are ignored. Counting starts at 1, so a day with no files yields
        // serial 1.
        long logFormatTime = Long.parseLong(logFileNameFormat.format(logTime));
        int diskCounter = 1;
        String[] diskLogNames = new File(logDir).list();
        if (diskLogNames != null && diskLogNames.length > 0) {
            for (String name : diskLogNames) {
                long[] splits = splitLogName(name);
                if (splits[0] == logFormatTime && splits[1] > diskCounter) {
                    diskCounter = (int) splits[1];
                }
            }
        }
        return diskCounter;
    }

    @Override
    public int compare(String leftLogPath, String rightLogPath) {
        // Compares file names only, using their [date, serial] pairs from splitLogName.
        String leftName = new File(leftLogPath).getName(), rightName = new File(rightLogPath).getName();
        return MathsUtil.compare(splitLogName(leftName), splitLogName(rightName));
    }

    private long[] splitLogName(String name) {
        // Returns {date, serial} for a matching name, and {0,0} for a null or non-matching name.
        if (name != null) {
            Matcher matcher = logFileNamePattern.matcher(name);
            if (matcher.find()) {
                return new long[]{Long.parseLong(matcher.group(1)), Long.parseLong(matcher.group(2))};
            }
        }
        return new long[]{0, 0};
    }

    @Override
    public @NonNull
    long[] headAndTailOfLogFileTime(String logDir) {
        if (logDir != null) {
            File dir = new File(logDir);
            if (dir.exists()) {
                String[] names = dir.list();
                if (names != null && names.length > 0) {
                    List<Long> dates = new ArrayList<>();
                    for (String name : names) {
                        long date = splitLogName(name)[0];
                        // Zero dates come from names that do not match the pattern, so they are
                        // left out.
                        if (date > 0) {
                            dates.add(date);
                        }
                    }
                    //升序排序
                    Collections.sort(dates, Long::compareTo);

                    if (!dates.isEmpty()) {
                        try {
                            // The oldest and newest day numbers are parsed back as yyyyMMdd,
                            // giving local midnight in milliseconds. A parse failure, a missing
                            // directory and an empty directory all end in {0,0}.
                            long start = logFileNameFormat.parse(String.valueOf(dates.get(0))).getTime();
                            long end = logFileNameFormat.parse(String.valueOf(dates.get(dates.size() - 1))).getTime();
                            return new long[]{start, end};
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return new long[]{0, 0};
    }

    @Override
    public @NonNull
    List<String> logPathFilter(String logDir, long startLogTime, long endLogTime, int maxLogFile, boolean desc) {
        List<String> validLogPaths = new ArrayList<>();
        if (logDir != null) {
            File dir = new File(logDir);
            if (dir.exists()) {
                // Both times are reduced to whole day numbers, so the range includes every file
                // from the start day and the end day whatever hours are given.
                long[] startLogTimeSplit = new long[]{Long.parseLong(logFileNameFormat.format(startLogTime)), 0};
                long[] endLogTimeSplit = new long[]{Long.parseLong(logFileNameFormat.format(endLogTime)), 0};
                final Map<String, long[]> logNameSplits = new HashMap<>();

                File[] filtered = dir.listFiles((dir1, name) -> {
                    long[] split = splitLogName(name);
                    // Non-matching names split to {0,0} and are excluded. Splits are stored for
                    // the sort below, so each name is parsed only once.
                    boolean valid = split[0] + split[1] > 0 && split[0] >= startLogTimeSplit[0] && split[0] <= endLogTimeSplit[0];
                    if (valid) {
                        logNameSplits.put(name, split);
                    }
                    return valid;
                });
                if (filtered != null && filtered.length != 0) {
                    List<File> target = Arrays.asList(filtered);
                    //升序排列
                    Collections.sort(target, (left, right) -> MathsUtil.compare(logNameSplits.get(left.getName()), logNameSplits.get(right.getName())));
                    // At most maxLogFile paths are returned. For example, five matching files with
                    // maxLogFile 2 give indices 4 and 3 when desc is true, and 0 and 1 otherwise.
                    // A maxLogFile of zero or less gives an empty list.
                    int count = target.size(), actualMax = Math.min(count, maxLogFile);
                    if (desc) {
                        //从后向前
                        for (int i = count - 1; i >= count - actualMax; i--) {
                            validLogPaths.add(target.get(i).getAbsolutePath());
                        }
                    } else {
                        for (int i = 0; i < actualMax; i++) {
                            validLogPaths.add(target.get(i).getAbsolutePath());
                        }
                    }
                }
            }
        }
        return validLogPaths;
    }

    @Override
    public void write(FileWriter writer, long logTime, int logLevel, String tag, String content, boolean newFile) throws Exception {
        // The device and app description appears once, at the head of each new file.
        if (newFile) {
            writer.append(logFileDescription);
        }
        // The timestamp uses the clock at the moment of writing; logTime is not used for it.
        writer.append(logTimeStampFormat.format(System.currentTimeMillis())).append(SEPARATOR).append(content);
    }
}
