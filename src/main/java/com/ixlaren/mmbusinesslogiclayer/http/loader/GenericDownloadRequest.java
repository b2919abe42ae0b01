/*
 * Runs one download, made by a builder, through a fixed chain: the in-memory path map, then a disk
 * lookup through the resource cache strategy, then the source download supplied by a subclass.
 * load() is the entry point; it installs a default listener when none is given, runs the
 * onReady2Load and assertRequestNotNull hooks, then stops at the first tier that yields a file.
 * The disk step runs inside an Rx chain and falls through to the source on a null result or an
 * error. Every cancelable created along the way is gathered into one composite that the caller can
 * cancel.
 */
package com.ixlaren.mmbusinesslogiclayer.http.loader;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixlaren.api.ProgressListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.http.CompositeCancelable;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.http.RequestOption;
import com.ixlaren.mmbusinesslogiclayer.http.RxCancelableAdapter;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DefaultDetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.DlNameRule;
import com.ixlaren.resource.model.DlSetup;
import com.ixlaren.resource.model.DlType;
import com.ixlaren.resource.model.Resource;
import com.ixlaren.resource.service.ResourceService;
import com.ixlaren.resource.service.impl.ResourceCacheStrategy;

import java.io.File;
import java.util.concurrent.Callable;

import rx.Subscription;
import rx.functions.Action1;
import rx.Observable;

/**
 * 流程分离 把构建和加载分离
 *
 * 多种方式加载
 */
public abstract class GenericDownloadRequest {
    protected RequestOption requestOption;
    protected ProgressListener<File> progressListener;
    protected DlSetup dlSetup;
    protected ResourceType resourceType;
    protected LoaderExtra extra;

    protected ResourceService resourceService;
    protected ResourceCacheStrategy resourceCacheStrategy;

    protected String cacheOrOverrideCacheKeyword;

    protected String memoryCacheKey;

    /**
     * Resolves the service and cache strategy once, then derives the cache keyword from the setup
     * and combines it with the thumbnail flag into memoryCacheKey, so the memory lookup and the
     * disk-to-memory write use the same key.
     */
    protected GenericDownloadRequest(ProgressListener<File> listener, RequestOption requestOption, DlSetup setup, LoaderExtra extra) {
        this.dlSetup = setup;
        this.progressListener = listener;
        this.requestOption = requestOption;
        this.resourceType = setup.getResourceType();
        this.extra = extra;
        this.resourceService = MMClient.get().getJimInstance(ResourceService.class);
        this.resourceCacheStrategy = resourceService.getResourceCacheStrategy();
        this.cacheOrOverrideCacheKeyword = resourceCacheStrategy.overrideCacheKeyWordByBase(setup);
        this.memoryCacheKey = resourceService.thumbnailProtocol(cacheOrOverrideCacheKeyword, setup.isThumbnail());
    }

    @Nullable
    public Cancelable load() {
        // Stays null when the answer comes from memory or the precondition fails, since nothing is
        // left to cancel.
        Cancelable cancelable = null;
        // A default listener is installed so the callbacks below can use progressListener without
        // a null check.
        if (progressListener == null) {
            progressListener = new DefaultDetailProgressListener<File>();
        }
        onReady2Load();

        // A true result means the request lacks required data; the listener gets a BizException
        // and nothing is loaded.
        if (assertRequestNotNull()) {
            progressListener.onFailure(new BizException("\u8bf7\u68c0\u67e5\u8bf7\u6c42\u7684request\u7684\u975e\u7a7a\u6761\u4ef6\u5224\u65ad\uff01\uff01\uff01"));
            return cancelable;
        }

        //是否支持内存缓存
        if (requestOption.hasOption(RequestOption.MEMORY)) {
            File file = decodeFromMemory();
            if (file != null) {
                directOnResponse(file);
                return cancelable;
            }
        }
        //到目前笫一步没有走成功  那么继续按照流程走
        onStartLoading();
        // Without the DISK option the source is asked directly, which still requires a dlType.
        if (requestOption.hasOption(RequestOption.DISK)) {
            cancelable = decodeFromDiskOrSource();

        } else {
            cancelable = decodeFromSourceOrNot();
        }

        return cancelable;
    }

    /**
     * 先从磁盘加载 磁盘没有或出错时再从源加载
     */
    private Cancelable decodeFromDiskOrSource() {
        // Collects the disk subscription and, when needed, the later source cancelable, so one
        // cancel covers both stages.
        final CompositeCancelable listCancelable = new CompositeCancelable();
        // disk cache
        Subscription subscription = Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return decodeFromDisk();
            }
        }).compose(RxSchedulers.<File>io2Main())
          .subscribe(new Action1<File>() {
                          @Override
                          public void call(File file) {
                              // A disk hit is written to the memory map, unless the subclass opts
                              // out, before the listener is answered, so the next load with the
                              // same key stops at memory.
                              if (file != null) {
                                  if (autoDiskCache2Memory()) {
                                      FileMappingCache.putFileMapping(memoryCacheKey, file.getAbsolutePath());
                                  }
                                  directOnResponse(file);
                              } else {
                                  listSourceCall(listCancelable);
                              }
                          }
                      },
                          new Action1<Throwable>() {
                              @Override
                              public void call(Throwable throwable) {
                                  // Any disk error is treated like a miss and falls back to the
                                  // source download.
                                  listSourceCall(listCancelable);
                              }
                          });
         // The disk subscription joins the composite after subscribe returns; a source cancelable
         // added from the callbacks ends up in the same composite.
         listCancelable.add(new RxCancelableAdapter(subscription));
         return listCancelable;
    }

    private void listSourceCall(CompositeCancelable listCancelable)
    {
        // Appends the source cancelable to the composite; it can be null when dlType is missing.
        if (listCancelable != null)
        {
            listCancelable.add(decodeFromSourceOrNot());
        }
    }

    /**
     * 直接调用方法  内存和 本地文件
     */
    public void directOnResponse(File file) {
        // Delivers a cached file: onResponse, then onComplete for detail listeners, then the
        // subclass hook; no onStart is sent on this path.
        if (progressListener != null) {
            progressListener.onResponse(file);
            if (progressListener instanceof DetailProgressListener) {
                ((DetailProgressListener) progressListener).onComplete();
            }
        }
        onDirectResponse(file);
    }

    /**
     * Hook called after a memory or disk hit has been delivered; empty by default.
     */
    protected void onDirectResponse(File file)
    {

    }

    /**
     * Hook run at the very start of load(), after the default listener is set and before the
     * precondition check.
     */
    protected void onReady2Load()
    {

    }

    /**
     * Reached only when memory gave no answer, just before the disk or source step; forwards
     * onStart to detail listeners.
     */
    protected void onStartLoading()
    {
        if (progressListener instanceof DetailProgressListener) {
            ((DetailProgressListener) progressListener).onStart();
        }
    }


    private Cancelable decodeFromSourceOrNot() {
        Cancelable cancelable = null;
        DlType dlType = dlSetup.getDlType();
        // A missing dlType fails through the listener and returns null instead of calling
        // decodeFromSource.
        if (dlType == null) {
            progressListener.onFailure(new BizException("\u8bf7\u5148\u8bbe\u7f6edlType\u540e\u8fdb\u884c\u4e0b\u8f7d!!!"));
            return cancelable;
        }
        cancelable = decodeFromSource();
        return cancelable;
    }

    /**
     * Must return true when the request is not ready to load; load() treats true as failure.
     */
    protected abstract boolean assertRequestNotNull();


    /**
     * Starts the source download and returns its cancelable; called only after the dlType check
     * has passed.
     */
    protected abstract Cancelable decodeFromSource();

    /**
     * 从磁盘加载成功后 是否需要将其放入内存映射
     */
    protected boolean autoDiskCache2Memory()
    {
        // Default true, so disk hits are remembered in FileMappingCache under memoryCacheKey.
        return true;
    }



    /**
     * The filter is true only for AUTO_GEN naming with a non-URL dlType, and load supplies a
     * Resource looked up by file id, extension, thumbnail flag and type; how the two are combined
     * is up to ResourceCacheStrategy.
     */
    protected File decodeFromDisk() {
        return resourceCacheStrategy.loadResourceFromDisk(dlSetup, new ResourceCacheStrategy.CacheFilter() {
            @Override
            public boolean filter(DlSetup setup) {
                return setup.getDlNameRule() == DlNameRule.AUTO_GEN && setup.getDlType() != DlType.URL;
            }

            @Override
            public Resource load(DlSetup setup) {
                return findResourceById();
            }
        });
    }

    protected Resource findResourceById() {
        return resourceService.findResourceById(dlSetup.getFileId(), dlSetup.getExt(), dlSetup.isThumbnail(), dlSetup.getResourceType());
    }

    /**
     * 自定定义的cacheKey
     */
    private String overrideCacheKeyword() {
        return resourceCacheStrategy.overrideCacheKeyWordByBase(dlSetup);
    }

    protected File decodeFromMemory() {
        File file = null;
        // Returns null for an empty key or a missing or stale entry; FileMappingCache has already
        // checked that the file exists.
        if (!TextUtils.isEmpty(memoryCacheKey)) {
            String filePath = FileMappingCache.getFilePath(memoryCacheKey);
            if (!TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
            }
        }
        return file;
    }

    /**
     * Returns the alias set through the builder's loadKeyAlias, or origin when none was set.
     */
    protected String getLoadKeyAlias(String origin) {
        String loadKeyAlias = extra.getLoadKeyAlias();
        return loadKeyAlias != null ? loadKeyAlias : origin;
    }

}
