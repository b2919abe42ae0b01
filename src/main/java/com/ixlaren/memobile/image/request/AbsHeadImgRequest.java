/*
 * Loads contact and group avatars through a cascade of an in-memory path map, a disk resource
 * lookup and a network download. Subclasses are built through HeadImgBuilder and implement
 * loadImg, which sets a default drawable and then calls requestHeadImage. A network fetch does not
 * draw into the view. It records the file path in FileMappingCache and posts an AvatarModifyEvent
 * on the main thread. A static map keyed by user id plus request option holds in-flight network
 * subscriptions so the same avatar is not fetched twice at once.
 */
package com.ixlaren.memobile.image.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.image.AvatarModifyEvent;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.image.SignatureUtils;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.http.RequestOption;
import com.ixlaren.mmbusinesslogiclayer.http.loader.FileMappingCache;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;
import com.ixlaren.persistencelayer.image.callback.ImageRequestListener;
import com.ixlaren.persistencelayer.image.option.ImageLoadOption;
import com.ixlaren.persistencelayer.image.transform.CropCircleTransformation;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.DlSetup;
import com.ixlaren.resource.model.DlType;
import com.ixlaren.resource.model.Resource;
import com.ixlaren.resource.service.ResourceService;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 头像加载策略抽象类，封装了数据加载的业务逻辑
 * 具体到业务层面
 * <p>
 */
public abstract class AbsHeadImgRequest {
    /** 防重复入队 **/
    private static final Map<String, Subscription> REQUEST_CACHE = new ConcurrentHashMap<>();

    /**
     * Stages this request may use, tested with hasOption for MEMORY, DISK and NETWORK.
     */
    protected RequestOption requestOption;
    /**
     * After a hit at a stage, forceNextOption on this option decides whether the later stages
     * still run.
     */
    protected RequestOption forceRequestOption;
    protected ImageRequestListener listener;
    protected String id;
    /**
     * When true, loadSingleIcon adds a CropCircleTransformation.
     */
    protected boolean circle;
    protected String name;

    protected AbsHeadImgRequest(HeadImgBuilder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.circle = builder.circle;
        this.requestOption = builder.requestOption;
        this.listener = builder.listener;
        this.forceRequestOption = builder.forceRequestOption;
    }

    private boolean isLocalTagValidate(ImageView imageView, String uniqueId) {
        String oldTag = (String) imageView.getTag(R.id.hi_local_tag);
        // TextUtils.equals counts two nulls as equal, so an untagged view matches a null id.
        return TextUtils.equals(oldTag, uniqueId);
    }

    void setLocalTag(ImageView imageView, String uniqueId) {
        imageView.setTag(R.id.hi_local_tag, uniqueId);
    }

    /**
     * If the view is already tagged with the same id and still has a drawable, that drawable is
     * reused. Otherwise the default bitmap is wrapped in a new BitmapDrawable. In both cases the
     * tag is then set to uniqueId.
     */
    Drawable getImgDefaultDrawable(ImageView imageView, String uniqueId, Bitmap defaultBitmap) {
        Drawable drawable = null;
        if (isLocalTagValidate(imageView, uniqueId)) {
            /* 同一联系人/群相关信息不用重新绘制，从缓存截取 */
            drawable = imageView.getDrawable();
        }

        if (drawable == null) {
            drawable = new BitmapDrawable(imageView.getContext().getResources(), defaultBitmap);
        }

        setLocalTag(imageView, uniqueId);
        return drawable;
    }

    Drawable getImgDefaultDrawable(ImageView imageView, String uniqueId, int defRes) {
        // The resource is decoded on every call, even when the tag check later reuses the view's
        // current drawable.
        Bitmap defaultBitmap = BitmapFactory.decodeResource(imageView.getResources(), defRes);
        return getImgDefaultDrawable(imageView, uniqueId, defaultBitmap);
    }

    /**
     * 发起网络请求并投递至事件
     *
     * @param requestOption
     * @param userId
     * @param chatType
     * @param listener
     */
    protected void requestAndPostEvent(final RequestOption requestOption, final String userId, final String userName, final ChatType chatType, final ImageRequestListener listener) {
        // The key joins the user id with the option's string form. A second call with the same
        // pair returns quietly while the first is still running, and its listener is not told.
        final String requestCacheKey = userId + requestOption;
        Subscription subscription = REQUEST_CACHE.get(requestCacheKey);
        if (subscription != null) return;

        // Runs on the thread RxSchedulers.pic2Main chooses for the source. The result is null when
        // the download gives no resource.
        subscription = Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                ResourceService service = MMClient.get().getJimInstance(ResourceService.class);
                Resource resource = decodeFromSource(service, userId, chatType);
                return resource == null ? null : resource.getFile().getAbsolutePath();
            }
        }).doOnNext(new Action1<String>() {
            @Override
            public void call(String filePath) {
                // Records the path before the switch to the main thread, so views refreshed by the
                // event find it in the memory stage.
                FileMappingCache.putFileMapping(userId, filePath);
            }
        }).compose(RxSchedulers.pic2Main()).subscribe(new Action1<String>() {
            @Override
            public void call(String filePath) {
                // Success is reported only as an event. The key is then removed so a later request
                // for the same user can run again.
                EventManager.postEvent(new AvatarModifyEvent(userId, userName), false);
                REQUEST_CACHE.remove(requestCacheKey);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The key is freed first, so a failed fetch can be retried, and then the error is
                // forwarded.
                REQUEST_CACHE.remove(requestCacheKey);
                if (listener != null) {
                    listener.onError(throwable);
                }
            }
        });

        REQUEST_CACHE.put(requestCacheKey, subscription);
    }


    /**
     * 尝试从本地磁盘加载数据
     *
     * @param id
     * @return
     */
    protected Resource decodeFromDisk(String id) {
        ResourceService service = MMClient.get().getJimInstance(ResourceService.class);
        // Looks up the stored user image by id with the thumbnail flag set and no extension.
        return service.findResourceById(id, null, true, ResourceType.UserImg);
    }

    /**
     * 消耗性任务，直接从源加载
     *
     * @return
     */
    private Resource decodeFromSource(ResourceService resourceService, String sourceId, ChatType chatType) {
        //删除本地资源
        resourceService.deleteResourceById(sourceId, null, true, ResourceType.UserImg);
        //发起网络请求并将数据缓存至本地
        DlSetup.Builder builder = new DlSetup.Builder();
        //设置下载策略为是否从缩略图下载
        builder.thumbnail(true).id(sourceId).resType(ResourceType.UserImg);
        // App-remind chats download a CA_ICON; every other chat type downloads an IM_HEAD. Both
        // use the thumbnail flag and the UserImg resource type.
        if (chatType != ChatType.APP_REMIND) {
            builder.type(DlType.IM_HEAD);
        } else {
            builder.type(DlType.CA_ICON);
        }
        // The local copy was deleted above, so this always goes to the source rather than
        // returning the old file.
        Resource resource = resourceService.getFileByDlSetup(builder.build());
        return resource;
    }

    /**
     * With MEMORY, DISK and NETWORK all set and a forced option whose next step after MEMORY is
     * none, a memory hit shows the file and returns at once. If the next step is not none, the
     * same hit is shown and the disk and network stages still follow.
     */
    protected void requestHeadImage(ImageView imageView, Drawable defDrawable, ChatType chatType) {
        // forceNextOption(MEMORY) decides whether the later stages still run after a memory hit.
        // isNone() means stop once the hit is shown.
        RequestOption forceNextOption = forceRequestOption.forceNextOption(RequestOption.MEMORY);

        /* 尝试从内存缓存加载数据 */
        if (requestOption.hasOption(RequestOption.MEMORY)) {
            String memoryPath = FileMappingCache.getFilePath(id);
            // A mapped path counts only if it is non-empty and the file still exists, so stale
            // entries fall through to disk.
            boolean isValidate = !TextUtils.isEmpty(memoryPath) && new File(memoryPath).exists();
            if (isValidate) {
                loadSingleIcon(imageView, memoryPath, defDrawable);
                if (forceNextOption.isNone()) return;
            }
        }

        forceNextOption = forceRequestOption.forceNextOption(RequestOption.DISK);

        /* 尝试从磁盘缓存加载数据 */
        if (requestOption.hasOption(RequestOption.DISK)) {
            Resource resource = decodeFromDisk(id);
            if (resource != null) {
                String filePath = resource.getFile().getPath();
                /* 将磁盘文件路径缓存至内存 */
                FileMappingCache.putFileMapping(id, filePath);
                loadSingleIcon(imageView, filePath, defDrawable);
                if (forceNextOption.isNone()) return;
            }
        }

        /* 尝试从网络加载数据 */
        if (requestOption.hasOption(RequestOption.NETWORK)) {
            requestAndPostEvent(requestOption, id, name, chatType, listener);
        } else {
            // Reached whenever no earlier stage returned and NETWORK is not allowed, even if an
            // image was already shown above.
            if (listener != null)
                listener.onError(new InvalidateCacheException(requestOption));
        }
    }

    protected void loadSingleIcon(ImageView imageView, String path, Drawable defaultDrawable) {
        Context context = MMClient.get().app();
        ImageLoadOption.Builder builder = new ImageLoadOption.Builder()
                .placeDrawable(defaultDrawable)
                .listener(listener)
                .asBitmap(true)
                .diskCacheStrategy(ImageLoadOption.DiskCache.NONE);

        if (!TextUtils.isEmpty(path)) {
            // A path-based signature is only added when a path exists.
            builder.signature(SignatureUtils.signature(path));
        }

        if (circle) {
            builder.transform(new CropCircleTransformation(context));
        }

        ImageManager.get().image().load(path, imageView, builder.build(), context);
    }

    /**
     * 加载头像实现
     *
     * @param imageView
     */
    abstract void loadImg(ImageView imageView);
}
