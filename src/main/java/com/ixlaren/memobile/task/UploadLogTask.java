/*
 * Collects on-disk log files for a date range, zips them and uploads the archive as a log
 * resource. doExecute reads an UploadLog request from JimContext, then on the io scheduler parses
 * its dates and calls zipLogs. zipLogs asks the logger's file pattern for matching files in the
 * sharable log directory and zips them to the path chosen by getZipLogPath. That path is wrapped
 * in an UploadHolder and passed to TaskController. The inherited isRunning flag is cleared when
 * the request is missing, when the upload succeeds or fails, and when the stream errors.
 */
package com.ixlaren.memobile.task;

import com.ixlaren.api.Initializer;
import com.ixlaren.common.util.FileUtils;
import com.ixlaren.context.JimContext;
import com.ixlaren.global.model.UploadLog;
import com.ixlaren.memobile.event.sync.NodeConnectHelper;
import com.ixlaren.memobile.utils.file.ZipUtils;
import com.ixlaren.memobile.utils.log.DiskLogAdapter;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.mmbusinesslogiclayer.http.IFileLoader;
import com.ixlaren.mmbusinesslogiclayer.http.TaskController;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DefaultDetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.upload.ImUploadContext;
import com.ixlaren.mmbusinesslogiclayer.http.upload.UploadCategory;
import com.ixlaren.mmbusinesslogiclayer.http.upload.UploadHolder;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.mmbusinesslogiclayer.task.BaseTask;
import com.ixlaren.mmbusinesslogiclayer.utils.DateUtils;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;
import com.ixlaren.resource.model.ImUpload;
import com.ixlaren.resource.model.Resource;
import com.ixlaren.resource.model.UlType;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;

public class UploadLogTask extends BaseTask {

    /**
     * Key under which JimContext holds the UploadLog request that doExecute reads.
     */
    public static final String LOG_PARAM_KEY = "logParamKey";

    /**
     * Passed to logPathFilter as maxNum for every run of this task.
     */
    private static final int MAX_UPLOAD = 10;

    @Override
    public boolean executable() {
        // The task reports itself executable only while NodeConnectHelper says the user is online.
        return NodeConnectHelper.get().isUserOnline();
    }

    @Override
    protected void doExecute() {
        JimContext context = MMClient.get().getJimInstance(JimContext.class);
        final UploadLog attribute = context.getAttribute(LOG_PARAM_KEY, UploadLog.class);
        // With no request there is nothing to upload, so the running flag is cleared at once and
        // no stream is built.
        if (null == attribute) {
            isRunning = false;
            return;
        }
        Observable.fromCallable((Callable<String>) () -> {
            // The format is created inside the callable, so each run has its own instance;
            // SimpleDateFormat is not thread-safe, and both parsed values are local midnight of
            // the given day.
            SimpleDateFormat serverLogRequestFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            long fromMillSeconds = 0;
            // effectively unbounded when the dates cannot be parsed
            long toMillSeconds = 4611686018427387903L;
            try {
                // If parsing the from date throws, both bounds keep their defaults; if only the to
                // date fails, from keeps its parsed value and to stays at the default.
                fromMillSeconds = serverLogRequestFormat.parse(attribute.getFrom()).getTime();
                toMillSeconds = serverLogRequestFormat.parse(attribute.getTo()).getTime();
            } catch (Throwable ignore) {
            }
            String path = zipLogs(fromMillSeconds, toMillSeconds, MAX_UPLOAD);
            // zipLogs returns null when no log file pattern is configured, or passes on a null
            // from ZipUtils; throwing sends the stream to the error consumer, which clears
            // isRunning.
            if (null == path) {
                throw new IOException("Zip日志文件出现错误,压缩文件不存在!");
            }
            VLogger.d("ZipLogTask From:%s,To:%s,Path:%s", attribute.getFrom(), attribute.getTo(), path);
            return path;
        })
                .map(path -> {
                    // The upload context points at the zip path and is tagged with the log
                    // business type, the current user id as target, a fixed description and the
                    // Log upload type.
                    UploadCategory<ImUpload> context1 = new ImUploadContext(path, -1)
                            .initializeObj((Initializer<ImUpload>) it -> it.setType(IFileLoader.UploadBiz.Log.biz()))
                            .initializeObj(it -> it.setTargetId(TempStatus.get().getUserId()))
                            .initializeObj(it -> it.setDescription("android.logUpload"))
                            .initializeContext(it -> it.ulType(UlType.Log));
                    return new UploadHolder<>(context1, null);
                })
                .subscribeOn(RxSchedulers.io())
                .subscribe(uploadHolder -> TaskController.get().upload(uploadHolder, new DefaultDetailProgressListener<Resource>() {
                    @Override
                    public void onResponse(Resource response) {
                        isRunning = false;
                        VLogger.d("upload log task success!");
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        isRunning = false;
                        VLogger.e(throwable, "upload log task failed !");
                    }
                }), throwable -> {
                    isRunning = false;
                    VLogger.e(throwable, "upload log task failed !");
                });
    }

    /**
     * The name is "log" plus today's yyyyMMdd plus ".zip", so runs on the same day target the same
     * file; an existing file is deleted first, and if that fails FileUtils picks a name that does
     * not clash in logDir.
     */
    private static String getZipLogPath(String logDir) {
        String zipName = "log" + DateUtils.nowString(new SimpleDateFormat("yyyyMMdd", Locale.getDefault())) + ".zip";
        File file = new File(logDir, zipName);
        if (file.exists()) {
            boolean delete = file.delete();
            if (!delete) {
                return new File(logDir, FileUtils.noneDuplicatedNameInPath(logDir, zipName)).getAbsolutePath();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns null when the logger has no file pattern; otherwise it filters the sharable log
     * directory by the millisecond range and maxNum, and returns what ZipUtils.zip returns for the
     * target path.
     */
    public static String zipLogs(long fromMillSeconds, long toMillSeconds, int maxNum) throws Exception {
        DiskLogAdapter.LogFilePattern logFilePattern = VLogger.settings().getLogFilePattern();
        if (null == logFilePattern) {
            return null;
        }
        String logDir = PathManager.get().getSharableLogDir();
        List<String> logs = logFilePattern.logPathFilter(logDir, fromMillSeconds, toMillSeconds, maxNum, true);
        return ZipUtils.zip(logs, getZipLogPath(logDir), "Androidlog");
    }

}
