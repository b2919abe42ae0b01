/*
 * Android service that hands out a Stub which downloads files and shares each running download
 * among listeners keyed by a request id. Internal resources go through ResourceService with a
 * DlSetup and are keyed by the given request id, or else by the url. External ones go through a
 * GetRequest and are keyed by the url. Every download reports back into the inherited CacheStub
 * callbacks, so listeners get progress and then the resulting File or a failure, after which the
 * id is cleared. Destroying the service cancels every stored request and drops all listeners
 * without notifying them.
 */
package com.ixlaren.mmbusinesslogiclayer.service.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.ixlaren.api.ProgressListener;
import com.ixlaren.common.util.MD5Util;
import com.ixlaren.http.Cancelable;
import com.ixlaren.http.request.DlParams;
import com.ixlaren.http.request.GetRequest;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.DlNameRule;
import com.ixlaren.resource.model.DlSetup;
import com.ixlaren.resource.model.DlType;
import com.ixlaren.resource.model.OnConflict;
import com.ixlaren.resource.model.Resource;
import com.ixlaren.resource.service.ResourceService;

import java.io.File;

/**
 * #############################<br>
 * className: com.ixlaren.mmbusinesslogiclayer.service.download DownloadService<br>
 * description:附件资源下载服务类,支持来自于内部和第三方的下载.DownloadService会根据<br>
 * 下载请求所携带的相关参数来调用合适的下载服务.<br>
 * <br>
 * 针对内部资源下载, 默认使用url做key, 如果requestCacheId不为空则使用requestCacheId做key.<br>
 * #############################<br>
 */
public class DownloadService extends Service {

    /**
     * Created in onCreate and returned from every onBind, so all bound clients share one set of
     * requests and listeners.
     */
    private Stub mStub;


    @Override
    public void onCreate() {
        super.onCreate();
        // The ResourceService instance comes from MMClient and performs the internal downloads.
        mStub = new Stub(MMClient.get().getJimInstance(ResourceService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mStub;
    }


    /**
     * Listeners must be registered under the key before calling start, because some results are
     * delivered at once inside start. This happens when the file already exists or the url is
     * empty.
     */
    public static class Stub extends CacheStub<File> {

        private ResourceService mService;

        /**
         * Private, so only the enclosing service creates the Stub.
         */
        private Stub(ResourceService service) {
            this.mService = service;
        }

        /**
         * @param requestId     如果为空，使用url做id
         */
        public Cancelable start(String requestId, String url, ResourceType resourceType,
                                String fileName, boolean breakpoint) {
            //internal Resource
            String tempRequestId = requestId;
            // Key choice: with requestId null and url u the key is u. An empty but non-null
            // requestId is used as it is.
            if (requestId == null) {
                tempRequestId = url;
            }
            // Both being null is treated as a caller error and throws, rather than being reported
            // through listeners.
            if (tempRequestId == null) {
                throw new IllegalArgumentException("request id is empty!");
            }
            Cancelable tempCancelable = null;
            // An empty url is reported as a failure to listeners under the key, which also clears
            // them, and null is returned without storing a request.
            if (TextUtils.isEmpty(url)) {
                onFailure(tempRequestId, new BizException("#startDownload: url is empty..."));
            } else {
                // A separate final copy is needed because the lambda can only capture effectively
                // final locals, and tempRequestId is reassigned.
                String finalRequestCacheId = tempRequestId;
                // Returns the already running request for this key, or null when a new one was
                // started or the file was already on disk.
                tempCancelable = start(tempRequestId, () -> {
                    return startDownload(url, finalRequestCacheId, fileName, resourceType, breakpoint);
                });
            }
            return tempCancelable;
        }


        public Cancelable start(String url, String fileName, String path, boolean breakpoint) {
            //external Resource
            if (TextUtils.isEmpty(url)) {
                // Unlike the internal path, an empty url here throws instead of notifying
                // listeners.
                throw new IllegalArgumentException("url is empty!");
            }
            // The url is the only key for external downloads, so two calls for one url share a
            // request even when they pass different file names or paths.
            return start(url, () -> {
                GetRequest getRequest = new GetRequest().url(url).dlParams
                        (new DlParams(fileName, breakpoint, path));
                return getRequest.enqueue(new ProgressListener<File>() {
                    @Override
                    public void onProgress(long bytesRead, long contentLength) {
                        Stub.this.onProgress(url, bytesRead, contentLength);
                    }

                    @Override
                    public void onResponse(File response) {
                        Stub.this.onResponse(url, response);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Stub.this.onFailure(url, e);
                    }
                });
            });
        }

        private Cancelable startDownload(String url, String requestCacheId, String fileName,
                                         ResourceType resourceType,
                                         boolean breakpoint) {
            //自动生成文件名
            String tempFileName = fileName;
            // Without a file name, the MD5 of the url names the file, so the same url maps to the
            // same name and the exists check below finds earlier downloads.
            if (tempFileName == null) {
                tempFileName = MD5Util.MD5(url);
            }
            File file;
            String saveDir = PathManager.get().getDirByResType(resourceType, false);
            file = new File(saveDir, tempFileName);
            //判断已下载
            if (file.exists()) {
                // The file on disk is delivered at once and null is returned, so nothing is stored
                // in requestCache for this key.
                onResponse(requestCacheId, file);
            } else {
                // Asks for the computed name to be used and for any conflicting file to be
                // replaced.
                DlSetup dlSetup = new DlSetup.Builder()
                        .breakpoint(breakpoint)
                        .resType(resourceType)
                        .type(DlType.URL)
                        .nameRule(DlNameRule.GIVEN_NAME)
                        .onNameConflict(OnConflict.REPLACE)
                        .fileName(tempFileName)
                        .url(url)
                        .build();

                //开启下载
                return start(requestCacheId, dlSetup);
            }
            return null;
        }


        private Cancelable start(String requestCacheId, DlSetup dlSetup) {
            Cancelable cancelable = mService.getFileByDlSetup(dlSetup, new ProgressListener<Resource>() {
                @Override
                public void onProgress(long bytesRead, long contentLength) {
                    Stub.this.onProgress(requestCacheId, bytesRead, contentLength);
                }

                @Override
                public void onResponse(Resource response) {
                    // A response with no Resource, or with no File, is turned into a failure, so
                    // listeners never get a null File from this path.
                    if (response == null || response.getFile() == null) {
                        Stub.this.onFailure(requestCacheId, new BizException("下载文件File为空!"));
                    } else {
                        Stub.this.onResponse(requestCacheId, response.getFile());
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    Stub.this.onFailure(requestCacheId, e);
                }
            });
            return cancelable;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels directly instead of through cancelRequest, then clears both maps, so the service
        // itself gives listeners no callback.
        for (Cancelable cancelable : mStub.requestCache.values()) {
            if (!cancelable.isCanceled()) {
                cancelable.cancel();
            }
        }
        mStub.requestCache.clear();
        mStub.listenerCache.clear();
    }
}
