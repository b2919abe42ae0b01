/*
 * Gives web-view screens one model for local resource files, received chat files, app version
 * checks, client settings, share and logo links, and cache and log cleanup. Resource calls pass
 * straight to the injected ResourceService, while the listener-based variants wrap a blocking call
 * in Observable.fromCallable with the RxSchedulers.io2Main() transformer and route the value to
 * onResponse and any thrown error to onFailure. Stored state lives in the PermanentStatus and
 * ConfigurationManager singletons: the current config-server id keys the saved settings md5 and
 * JSON, and the saved connection host feeds the generated links.
 */
package com.ixlaren.memobile.fragment.webview;

import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.common.util.FileUtils;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.memobile.push.DeviceInfoImpl;
import com.ixlaren.memobile.utils.json.JSONUtil;
import com.ixlaren.memobile.utils.log.DiskLogAdapter;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.mmbusinesslogiclayer.bean.Configuration;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;
import com.ixlaren.mmbusinesslogiclayer.http.cb.NullableListener;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.utils.FileSupport;
import com.ixlaren.nlb.model.NewestApp;
import com.ixlaren.nlb.service.NLBService;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.FileRecv;
import com.ixlaren.resource.model.Resource;
import com.ixlaren.resource.service.ResourceService;
import com.ixlaren.settings.DeviceInfo;
import com.ixlaren.settings.model.SettingModel;
import com.ixlaren.settings.response.ClientConfig;
import com.ixlaren.settings.service.SettingService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

import rx.Observable;
import rx.functions.Action1;

public class CommonModel extends BaseModel implements ICommonModel {

    /**
     * The three services are set by Guice field injection, so each stays null until the injector
     * has filled this instance; calling any method on an instance built with plain new would throw
     * NullPointerException.
     */
    @Inject
    NLBService nlbService;

    @Inject
    ResourceService resourceService;

    @Inject
    SettingService settingService;

    @Override
    public String getCaUrlByFileId(String fileId) {
        return resourceService.getCaFileUrlById(fileId);
    }

    @Override
    public boolean deleteResourceById(String fileId, String name, boolean hasChache, ResourceType type) {
        return resourceService.deleteResourceById(fileId, name, hasChache, type);
    }

    @Override
    public boolean deleteResourceById(String name, String url, ResourceType type) {
        return resourceService.deleteResourceById(name, url, type);
    }

    @Override
    public boolean deleteImgById(String fileId, String name, ResourceType type) {
        return resourceService.deleteImgById(fileId, name, type);
    }


    @Override
    public Resource findResourceById(String id, String name, boolean hasCache, ResourceType type) {
        return resourceService.findResourceById(id, name, hasCache, type);
    }

    @Override
    public Resource findResourceById(String fileId, String name, ResourceType type) {
        return resourceService.findResourceById(fileId, name, type);
    }

    @Override
    public Resource findResourceByUrl(String url, ResourceType type) {
        return resourceService.findResourceByUrl(url, type);
    }

    @Override
    public boolean deleteResourceByUrl(String url, ResourceType type) {
        return resourceService.deleteResourceByUrl(url, type);
    }

    /**
     * Loads receive records from the last gap units of timeUnit off the caller's path and hands
     * them to result, converted by mapper when one is given.
     */
    @Override
    public <T> void findRecentImReceiveFileType(final long gap, final TimeUnit timeUnit, final ActionListener<List<T>> result, final IMapper<FileRecv, T> mapper) {

        Observable.fromCallable(new Callable<List<FileRecv>>() {
            @Override
            public List<FileRecv> call() throws Exception {
                return resourceService.loadRecentlyFileRecv(gap, timeUnit);
            }
        })
                .compose(RxSchedulers.io2Main())
                .subscribe(new Action1<List<FileRecv>>() {
                    @Override
                    public void call(List<FileRecv> fileRecvs) {
                        List<T> list;
                        if (mapper == null) {
                            // With no mapper the raw list is passed through an unchecked cast, so
                            // a caller that omits mapper must use T = FileRecv or meet a
                            // ClassCastException when reading the elements.
                            list = (List<T>) fileRecvs;
                        } else {
                            list = mapper.transform(fileRecvs);
                        }
                        result.onResponse(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        result.onFailure(throwable);
                    }
                });

    }

    /**
     * Resolves a received chat file in two steps: the receive record gives the local id, and that
     * id is then looked up as a ChatFile resource; a missing record returns null without touching
     * storage.
     */
    @Override
    public Resource findImReceiveResource(String fileId) {
        FileRecv recv = resourceService.loadFileRecvById(fileId);
        if (recv == null) {
            return null;
        }
        String localId = recv.getLocalId();
        return findImReceiveResourceByName(fileId, localId);
    }

    @Override
    public void findImReceiveResource(final String fileId, final ActionListener<Resource> result) {
        // Runs the blocking lookup above, including its possible record deletion, through the
        // scheduler transformer; RxJava 1 allows a null emission, so a missing file reaches
        // onResponse as null rather than onFailure.
        Observable.fromCallable(new Callable<Resource>() {
            @Override
            public Resource call() throws Exception {
                return findImReceiveResource(fileId);
            }
        })
                .compose(RxSchedulers.io2Main())
                .subscribe(new Action1<Resource>() {
                    @Override
                    public void call(Resource resource) {
                        result.onResponse(resource);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        result.onFailure(throwable);
                    }
                });
    }

    @Override
    public Resource findImReceiveResourceByName(String fileId, String localId) {
        // The local id is passed as the resource id with no name, so only the id and the ChatFile
        // type decide the match.
        Resource resource = findResourceById(localId, null, ResourceType.ChatFile);
        if (resource == null) {
            // A record whose file resource no longer exists is deleted here, so later calls for
            // this fileId return null from the record lookup instead of repeating the resource
            // search.
            resourceService.deleteFileRecvById(fileId);
            return null;
        } else {
            return resource;
        }
    }

    @Override
    public void findImReceiveResourceByName(final String fileId, final String localId, final ActionListener<Resource> result) {
        Observable.fromCallable(new Callable<Resource>() {
            @Override
            public Resource call() throws Exception {
                return findImReceiveResourceByName(fileId, localId);
            }
        })
                .compose(RxSchedulers.io2Main())
                .subscribe(new Action1<Resource>() {
                    @Override
                    public void call(Resource resource) {
                        result.onResponse(resource);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        result.onFailure(throwable);
                    }
                });
    }

    /**
     * Gives the raw receive record, or null when none exists, without the resource check or the
     * cleanup done by findImReceiveResource.
     */
    @Override
    public void findImReceiveFileTypeById(final String fileId, final ActionListener<FileRecv> result) {
        Observable.fromCallable(new Callable<FileRecv>() {
            @Override
            public FileRecv call() throws Exception {
                return resourceService.loadFileRecvById(fileId);
            }
        })
                .compose(RxSchedulers.io2Main())
                .subscribe(new Action1<FileRecv>() {
                    @Override
                    public void call(FileRecv recv) {
                        result.onResponse(recv);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        result.onFailure(throwable);
                    }
                });
    }

    /**
     * Same mapping rules as findRecentImReceiveFileType, but over every stored receive record
     * rather than a time window.
     */
    @Override
    public <T> void findAllImReceiveFileType(final ActionListener<List<T>> result, final IMapper<FileRecv, T> mapper) {
        Observable.fromCallable(new Callable<List<FileRecv>>() {
            @Override
            public List<FileRecv> call() throws Exception {
                return resourceService.loadAllFileRecv();
            }
        })
                .compose(RxSchedulers.io2Main())
                .subscribe(new Action1<List<FileRecv>>() {
                    @Override
                    public void call(List<FileRecv> recvs) {
                        List<T> list;
                        if (mapper == null) {
                            list = (List<T>) recvs;
                        } else {
                            list = mapper.transform(recvs);
                        }
                        result.onResponse(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        result.onFailure(throwable);
                    }
                });

    }

    /**
     * Copies file into the Public resource area and reports the copied File; any copy error is
     * replaced by a BizException with a fixed message, so the original cause does not reach the
     * listener.
     */
    @Override
    public void saveAsPublic(final File file, final ActionListener<File> result) {
        final NullableListener<File> listener = getNullableDelegate(result);

        Observable
                .fromCallable(new Callable<File>() {
                    @Override
                    public File call() throws Exception {
                        return FileSupport.copy2ResourceType(file, ResourceType.Public);
                    }
                })
                .compose(RxSchedulers.io2Main())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        listener.onResponse(file);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.onFailure(new BizException("保存失败!!!"));
                    }
                });
    }

    /**
     * The check time and the returned app are written to PermanentStatus before the delegate is
     * told, so code reacting to the response already sees the new values; a failure leaves both
     * stored values unchanged.
     */
    @Override
    public void requestNewestAppVersion(final ActionListener<NewestApp> remoteApi) {
        DeviceInfo deviceInfo = new DeviceInfoImpl();
        String deviceType = deviceInfo.type();
        String deviceVersion = deviceInfo.version();
        final ActionDelegate<NewestApp> delegate = getActionDelegate(remoteApi);
        nlbService.checkAppVersion(deviceType, deviceVersion,
                new ActionListener<NewestApp>() {
                    @Override
                    public void onResponse(NewestApp newestApp) {
                        PermanentStatus.get().setCheckAppVersionTime(System.currentTimeMillis());
                        PermanentStatus.get().setLastNewestApp(newestApp);
                        delegate.onResponse(newestApp);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        delegate.onFailure(throwable);
                    }
                });
    }

    /**
     * Blocking variant: it reads the current config-server id and that server's stored md5, sends
     * the md5 to the server and parses the reply on the calling thread.
     */
    @Override
    public SettingConfig requestClientConfig() {
        //1.取出本地存储信息
        String localConfig = PermanentStatus.get().getLocalCurrentConfigServerId();
        String clientConfigMd5 = PermanentStatus.get().getClientConfigMd5(localConfig);

        //2.向服务器取出client_config
        ClientConfig clientConfig = settingService.loadServerConfig(clientConfigMd5);

        //3.解析clientConfig
        return clientConfigParser(clientConfigMd5, localConfig, clientConfig);
    }

    /**
     * Decides whether the server's settings differ from the stored ones by md5 and persists them.
     * Example: stored md5 "a", reply md5 "b" with three items gives needUpdate true, the three
     * items saved as JSON and "b" stored; a reply whose md5 is still "a" saves no list but still
     * returns its items with needUpdate false. A null reply returns an empty list and false and
     * changes nothing.
     */
    private SettingConfig clientConfigParser(String clientConfigMd5, String localConfig, ClientConfig clientConfig) {
        if (clientConfig == null) {
            return new SettingConfig(localConfig, new ArrayList<SettingModel>(), false);
        }
        String md5 = clientConfig.getMd5();
        boolean needUpdate = !TextUtils.equals(md5, clientConfigMd5);
        List<SettingModel> list = clientConfig.getList();
        if (list == null) {
            list = new ArrayList<>();
        }
        if (needUpdate) {
            // A changed md5 with no items means the server removed every setting, so the stored
            // settings for this server id are cleared rather than left stale.
            if (list.isEmpty()) {
                PermanentStatus.get().clearSettingConfig(localConfig);
                VLogger.d(localConfig + ":服务器返回的配置信息为空!并且md5已经改变了!");
            } else {
                String content = JSONUtil.toJSONString(list);
                PermanentStatus.get().setSettingConfig(localConfig, content);
                VLogger.d(localConfig + "服务器返回客户端配置发生变化: " + content);
            }
        } else {
            VLogger.d(localConfig + ":服务器的md5没有变化，忽略掉结果!");
        }
        // The md5 is saved only when the server sent one, so an empty md5 keeps the old value and
        // the next request will again compare against it.
        if (!TextUtils.isEmpty(md5)) {
            PermanentStatus.get().setClientConfigMd5(localConfig, md5);
        }
        return new SettingConfig(localConfig, list, needUpdate);
    }

    /**
     * The server id and md5 are read before the request and captured by the callback, so parsing
     * stores results under the id that was current when the request started.
     */
    @Override
    public void requestClientConfig(final ActionListener<SettingConfig> result) {
        //1.取出本地存储信息
        final String localConfig = PermanentStatus.get().getLocalCurrentConfigServerId();
        final ActionDelegate<SettingConfig> remoteApi = getActionDelegate(result);

        final String clientConfigMd5 = PermanentStatus.get().getClientConfigMd5(localConfig);

        //2.向服务器取出client_config
        settingService.loadServerConfig(clientConfigMd5, new ActionListener<ClientConfig>() {
            @Override
            public void onResponse(ClientConfig clientConfig) {
                SettingConfig settingConfig = clientConfigParser(clientConfigMd5, localConfig, clientConfig);
                remoteApi.onResponse(settingConfig);
            }

            @Override
            public void onFailure(Throwable throwable) {
                remoteApi.onFailure(throwable);
            }
        });
    }


    /**
     * The returned Observable is cold and applies no scheduler: nothing is deleted until it is
     * subscribed, the work runs on whatever thread the subscriber picks, and the emitted value is
     * always 0.
     */
    @Override
    public Observable<Long> clearAppCache() {
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                FileSupport.deleteFileOrDir(PathManager.get().getAppImgDir());
                FileSupport.deleteFileOrDir(PathManager.get().getAppResDir());
                FileSupport.deleteFileOrDir(PathManager.get().getImageEditorCacheDir());
                // clearExpiredLog catches its own errors, so log cleanup problems never fail this
                // Observable; a delete error in the three directory removals above still would.
                clearExpiredLog();
                return 0L;
            }
        });
    }

    @Override
    public String getAppShareUrl() {
        String appDownloadPageUrl = ConfigurationManager.get().getAppDownloadPageUrl();
        if (!TextUtils.isEmpty(appDownloadPageUrl)) {
            HttpUrl httpUrl = HttpUrl.parse(appDownloadPageUrl);
            if (httpUrl != null) {
                return appDownloadPageUrl;
            } else {
                VLogger.e("getAppShareUrl AppDownloadPageUrl is illegal....");
            }
        }

        String host = availableSetupConnHost();
        int port = resourceService.getImResourcePort(false);
        String relativePath = "/client/mobile.html";

        // substring(1) drops the leading slash so addPathSegments receives the relative segment
        // text client/mobile.html.
        return new HttpUrl.Builder().scheme("http")
                .host(host)
                .port(port)
                .addPathSegments(relativePath.substring(1))
                .build()
                .toString();
    }

    /**
     * Built the same way as the fallback share link, but with no configured override, so it always
     * points at /client/logo.png on the connection host and IM resource port.
     */
    @Override
    public String getAppLogoUrl() {
        String host = availableSetupConnHost();
        int port = resourceService.getImResourcePort(false);
        String relativePath = "/client/logo.png";

        return new HttpUrl.Builder().scheme("http")
                .host(host)
                .port(port)
                .addPathSegments(relativePath.substring(1))
                .build()
                .toString();
    }

    /**
     * A connection configuration saved locally takes precedence over the one held by
     * ConfigurationManager.
     */
    private String availableSetupConnHost() {
        Configuration.AppConnection localConfig = PermanentStatus.get().getLocalConnConfiguration();
        String host;
        if (localConfig != null) {
            host = localConfig.getConnHost();
        } else {
            host = ConfigurationManager.get().getAppConnection().getConnHost();
        }
        return host;
    }

    /**
     * Trims both log directories to the configured number of files; a negative limit turns cleanup
     * off, while 0 removes every date-named log.
     */
    @Override
    public void clearExpiredLog() {
        int maxLogFileNumber = ConfigurationManager.get().getMaxNumberOfLogFiles();
        if (maxLogFileNumber < 0) {
            return;
        }

        try {
            //共享文件日志和用户日志
            String sharableLogDir = PathManager.get().getSharableLogDir();
            String userLogDir = PathManager.get().getUserLogDir();
            // Older date-named files are removed from both directories first, and only then is the
            // shared directory reduced to the filtered set.
            deleteOldLogFile(sharableLogDir, maxLogFileNumber);
            deleteOldLogFile(userLogDir, maxLogFileNumber);

            deleteGlobalLogs(sharableLogDir, maxLogFileNumber);
        } catch (Throwable ex) {
            VLogger.e(ex, "#clearExpiredLog error!");
        }
    }

    //只保留符合日志规则筛选出的文件，删除目录中的其余文件
    private void deleteGlobalLogs(String sharableLogDir, int maxLogFileNumber) {
        // A null or missing shared directory means there is nothing to keep or delete.
        if (sharableLogDir == null || !(new File(sharableLogDir).exists())) {
            return;
        }
        DiskLogAdapter.LogFilePattern pattern = VLogger.settings().getLogFilePattern();
        if (pattern == null) return;

        // Every file whose absolute path is not in this list is deleted below, so the filter must
        // return paths in the same absolute form for any file to survive.
        List<String> savedFilePathList = pattern.logPathFilter(sharableLogDir, 0L, System.currentTimeMillis(), maxLogFileNumber, true);
        File[] files = new File(sharableLogDir).listFiles();
        if (files == null) return;

        for (File file : files) {
            if (!savedFilePathList.contains(file.getAbsolutePath())) {
                FileUtils.delete(file);
            }
        }
    }

    /**
     * Keeps only the newest maxNumberOfSurvivedLogFiles files whose names are an eight-digit
     * year-month-day, optionally followed by the log suffix; files with other names are never
     * touched here.
     */
    private void deleteOldLogFile(String logDirPath, int maxNumberOfSurvivedLogFiles) {
        Pattern pattern = Pattern.compile("^2\\d{3}(0[1-9]|1[0-2])([0-2]\\d|3[0-1])(.log)?$");
        File[] files = new File(logDirPath).listFiles((dir, name) -> pattern.matcher(name).matches());
        // listFiles returns null when the directory is missing or cannot be read, which ends the
        // cleanup for that directory.
        if (files == null) {
            return;
        }
        // Sorting Files compares their paths, and within one directory fixed-width date names sort
        // oldest first, so the deletions below start with the oldest logs.
        Arrays.sort(files);
        // With 10 matching files and a limit of 7 the loop deletes indices 0 to 2, the three
        // oldest; when the limit is at least the file count the bound is zero or negative and
        // nothing is deleted.
        for (int i = 0; i < files.length - maxNumberOfSurvivedLogFiles; i++) {
            FileUtils.delete(files[i]);
        }
    }

}
