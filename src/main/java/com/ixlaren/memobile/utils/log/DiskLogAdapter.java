/*
 * Logger adapter that sends log lines to disk through a DiskFormatStrategy while a log directory
 * is configured. The directory is stored here for isLoggable and is also forwarded to the
 * strategy's writing thread. One LogFilePattern is shared by the strategy and this adapter, which
 * exposes it for naming and listing files.
 */
package com.ixlaren.memobile.utils.log;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;

import com.orhanobut.logger.LogAdapter;

import java.io.FileWriter;
import java.util.Comparator;
import java.util.List;

public class DiskLogAdapter implements LogAdapter {
    /**
     * 1024 * 1024 = 1048576 bytes per file.
     */
    private static final int MAX_DISK_LOG_BYTES = 1024 * 1024;

    private DiskFormatStrategy mStrategy;
    private String mConfigDiskLogDir;
    private LogFilePattern logFilePattern;

    public DiskLogAdapter(Context context) {
        // Passes a null directory, so disk logging stays off until reevaluateDiskLog sets one.
        this(context, null, MAX_DISK_LOG_BYTES, new DefaultDiskLogFilePattern(context));
    }

    /**
     * 创建一个新的DiskLogAdapter
     *
     * @param mConfigDiskLogDir 日志文件根目录. 传空则默认关闭
     * @param maxDiskLogBytes   单个日志文件最大字节数
     * @param logFilePattern    日志文件路径命名格式化
     */
    public DiskLogAdapter(Context context, String mConfigDiskLogDir, int maxDiskLogBytes, LogFilePattern logFilePattern) {
        this.logFilePattern = logFilePattern;
        this.mStrategy = new DiskFormatStrategy(maxDiskLogBytes, logFilePattern);
        reevaluateDiskLog(mConfigDiskLogDir);
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        // Only null disables logging here. An empty string passes, but its lines are then dropped
        // on the writing thread.
        return mConfigDiskLogDir != null;
    }

    @Override
    public void log(int priority, String tag, String message) {
        mStrategy.log(priority, tag, message);
    }

    void reevaluateDiskLog(@Nullable String diskLogDir) {
        // The flag read by isLoggable changes at once. The writing thread picks up the new
        // directory only when its queued message runs.
        this.mConfigDiskLogDir = diskLogDir;
        mStrategy.switchLogDir(diskLogDir);
    }

    public LogFilePattern getLogFilePattern() {
        return logFilePattern;
    }

    public interface LogFilePattern extends Comparator<String> {
        /**
         * Orders log files by their paths.
         */
        int compare(String leftLogPath, String rightLogPath);

        /**
         * 将{@param logTime}传入进行格式化，得到最终的日志存储路径
         *
         * @param logDir          日志文件根路径
         * @param logTime         记录日志的时间(ms)
         * @param maxDiskLogBytes 单个日志文件最大字节数
         * @return {@code null} 如果当前没有内存写读权限. 格式化的日志路径
         */
        @Nullable
        String evaluateLogFilePath(String logDir, long logTime, int maxDiskLogBytes);

        /**
         * 通过传入日志的根路径，返回现存日志中最早与最晚的日志时间
         *
         * @return 存储日志时间值的数组, 其中，index = 0 最早的日志时间，index = 1 最晚的日志时间
         */
        @NonNull
        @Size(2)
        long[] headAndTailOfLogFileTime(String logDir);

        /**
         * Returns log file paths whose day lies between the two times, capped at maxLogFile. In
         * DefaultDiskLogFilePattern, the newest files come first when desc is true.
         */
        @NonNull
        List<String> logPathFilter(String logDir, long startLogTime, long endLogTime, int maxLogFile, boolean desc);

        /**
         * 将最终的格式化的日志写入到硬盘文件
         */
        void write(FileWriter writer, long logTime, int logLevel, String tag, String logContent, boolean newFile) throws Exception;

    }
}
