/*
 * Moves disk logging off the calling thread. Each log call becomes a Message posted to a Handler
 * on a dedicated HandlerThread, which resolves the target file through the LogFilePattern and
 * appends to it. Directory switches travel through the same queue, so they take effect in order
 * relative to the surrounding lines. Lines handled while no directory is set are dropped.
 */
package com.ixlaren.memobile.utils.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.ixlaren.memobile.utils.io.IOUtil;
import com.orhanobut.logger.FormatStrategy;

import java.io.File;
import java.io.FileWriter;

public class DiskFormatStrategy implements FormatStrategy {
    /**
     * Sent as the message's what field, where log messages carry their priority. The handler reads
     * this value as a directory switch.
     */
    private static final int SWITCH_LOG_DIR = 301;
    private static final String SEPARATOR = "\r\n";

    private final Handler mWritingHandler;

    DiskFormatStrategy(int maxDiskLogBytes, @NonNull DiskLogAdapter.LogFilePattern logFilePattern) {
        HandlerThread thread = new HandlerThread("DiskLogThread");
        thread.start();
        mWritingHandler = new WriteHandler(thread.getLooper(), maxDiskLogBytes, logFilePattern);
    }

    void switchLogDir(String logDir) {
        mWritingHandler.sendMessage(mWritingHandler.obtainMessage(SWITCH_LOG_DIR, Pair.create("SwitchLogDir", logDir)));
    }

    @Override
    public void log(int priority, String tag, String message) {
        // The call-stack prefix is built here, on the calling thread, before the message is
        // queued.
        mWritingHandler.sendMessage(mWritingHandler.obtainMessage(priority, Pair.create(tag, logMethodStacktrace() + message)));
    }

    /**
     * Joins the names from StackTraceCounter.sInstance with " , " after a 调用方法: label. The result
     * always ends with CRLF, even when no counter is set.
     */
    private String logMethodStacktrace() {
        StringBuilder sb = new StringBuilder();
        if (StackTraceCounter.sInstance != null) {
            String[] names = StackTraceCounter.sInstance.count();
            for (int j = 0; j < names.length; j++) {
                if (j == 0) sb.append("调用方法: ");
                sb.append(names[j]);
                if (j != names.length - 1) {
                    sb.append(" , ");
                }
            }
        }
        sb.append(SEPARATOR);
        return sb.toString();
    }

    private static class WriteHandler extends Handler {
        private final int maxDiskLogBytes;
        private final DiskLogAdapter.LogFilePattern logFilePattern;
        /**
         * Read and written only on the handler thread.
         */
        private String logDir;

        private WriteHandler(Looper looper, int maxDiskLogBytes, DiskLogAdapter.LogFilePattern logFilePattern) {
            super(looper);
            this.maxDiskLogBytes = maxDiskLogBytes;
            this.logFilePattern = logFilePattern;
        }

        @Override
        public void handleMessage(Message msg) {
            int priority = msg.what;
            Pair<String, String> tagAndMsg = (Pair<String, String>) msg.obj;
            String tag = tagAndMsg.first;
            String message = tagAndMsg.second;
            if (priority == SWITCH_LOG_DIR) {
                this.logDir = tagAndMsg.second;
            } else if (!TextUtils.isEmpty(logDir) && !TextUtils.isEmpty(tagAndMsg.second)) {
                long now = System.currentTimeMillis();
                String path = logFilePattern.evaluateLogFilePath(logDir, now, maxDiskLogBytes);
                if (path != null) {
                    FileWriter writer = null;
                    File file = new File(path);
                    // Read before FileWriter creates the file, so the header goes only into a
                    // fresh file.
                    boolean newFile = !file.exists();
                    try {
                        // The file is opened in append mode. Every failure is swallowed and the
                        // writer is closed in finally, so one failed write does not stop the
                        // thread.
                        writer = new FileWriter(file, true);

                        writer.append(SEPARATOR);
                        logFilePattern.write(writer, now, priority, tag, message, newFile);
                        writer.flush();
                    } catch (Throwable ignore) {
                    } finally {
                        IOUtil.closeQuietly(writer);
                    }
                }
            }
        }
    }
}
