/*
 * A lazily created singleton that starts image loads for avatars, chat pictures and video frames,
 * and draws fallback avatars when no picture exists. The constructor reads the configuration once
 * to fix the default user and group avatars, or a default text for drawn ones. Avatar loads are
 * routed by chat type to request builders that draw into an ImageView. Chat and video loads show
 * an existing local file directly; otherwise they build a download request and return its
 * Cancelable. Drawn text, group and login bitmaps are memoised in ImageInnerCache under keys built
 * from name, size and circle flag.
 */
package com.ixlaren.memobile.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.image.glidemodule.AvatarModel;
import com.ixlaren.memobile.image.glidemodule.AvatarModelComparator;
import com.ixlaren.memobile.image.request.AbsGenericImgRequest;
import com.ixlaren.memobile.image.request.AppRemindHeadImgRequest;
import com.ixlaren.memobile.image.request.CommonImageDownloadBuilder;
import com.ixlaren.memobile.image.request.DefaultHeadRequest;
import com.ixlaren.memobile.image.request.GroupHeadImgRequest;
import com.ixlaren.memobile.image.request.MsgOrFile2ImageDownloadBuilder;
import com.ixlaren.memobile.image.request.UrlImageDownloadBuilder;
import com.ixlaren.memobile.image.request.UserHeadImgRequest;
import com.ixlaren.memobile.mapper.CompactPanelMapper;
import com.ixlaren.mmbusinesslogiclayer.LoginRecords;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.bean.Configuration;
import com.ixlaren.mmbusinesslogiclayer.http.RequestOption;
import com.ixlaren.mmbusinesslogiclayer.http.loader.FileMappingCache;
import com.ixlaren.mmbusinesslogiclayer.http.loader.GenericDownloadBuilder;
import com.ixlaren.mmbusinesslogiclayer.http.loader.GenericDownloadRequest;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.utils.MsgUtils;
import com.ixlaren.mmbusinesslogiclayer.utils.NoneContextUtils;
import com.ixlaren.mmbusinesslogiclayer.utils.ResUtils;
import com.ixlaren.persistencelayer.image.ImageLoader;
import com.ixlaren.persistencelayer.image.callback.ImageRequestListener;
import com.ixlaren.persistencelayer.image.option.ImageCacheOption;
import com.ixlaren.persistencelayer.image.option.ImageGlobalConfig;
import com.ixlaren.persistencelayer.image.option.ImageLoadOption;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.DlType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 头像/默认头像生成/IM库和网络库的图片加载
 */
public class ImageManager {

    /**
     * Drawable decoded once in the constructor as the system-group avatar.
     */
    private static final int RES_SYSTEM_GROUP = R.drawable.view_recentmessageitemview_head_enterprisegroup;

    private static final double TEXT_HEAD_IMAGE_RATIO = 3.125;  // 头像边长与文字字号之比

    /**
     * Written once under the class lock in get(); volatile lets threads that skip the lock see the
     * fully built instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ImageManager imageManager;

    /**
     * Set to true only after initImage has built imageLoader, so later calls reuse the existing
     * loader.
     */
    private AtomicBoolean isInit = new AtomicBoolean(false);
    private Context context;
    private ColorGenerator colorGen;
    private Resources resources;
    private DisplayMetrics display;
    private ImageLoader imageLoader;
    /**
     * Default avatars are decoded once in the constructor. The user one may be null when the
     * configuration gives only text or nothing, and updateDefaultHeadImgBitmap can replace it
     * later.
     */
    private Bitmap mDefaultUserHeadImgBitmap;
    private Bitmap mDefaultNormalGroupHeadImgBitmap;
    private Bitmap mDefaultSystemGroupHeadImgBitmap;

    /**
     * Configured default pinyin, set only when the user-head config has neither a URL nor a
     * resource name; when set, drawn default avatars show this text instead of each user's name.
     */
    private String defaultHeadText;

    /**
     * Order matters: resources must be assigned before the parse methods run, since they decode
     * through it, and parseDefaultUserHeadBitmap may also fill defaultHeadText.
     */
    private ImageManager() {
        this.context = MMClient.get().app();
        this.colorGen = new ColorGenerator();
        this.resources = context.getResources();
        this.display = resources.getDisplayMetrics();
        this.mDefaultUserHeadImgBitmap = parseDefaultUserHeadBitmap();
        this.mDefaultNormalGroupHeadImgBitmap = parseDefaultGroupHeadBitmap();
        this.mDefaultSystemGroupHeadImgBitmap = BitmapFactory.decodeResource(resources, RES_SYSTEM_GROUP);
    }

    /**
     * Null when no configured image resolved; getDefaultUserIcon then falls back to drawn text
     * avatars.
     */
    @Nullable
    public Bitmap getDefaultUserHeadBitmap() {
        return mDefaultUserHeadImgBitmap;
    }

    /**
     * Null when the group config is absent, names no resource, or the resource fails to decode.
     */
    @Nullable
    public Bitmap getDefaultNormalGroupHeadBitmap() {
        return mDefaultNormalGroupHeadImgBitmap;
    }

    @NonNull
    public Bitmap getDefaultSystemGroupHeadBitmap() {
        return mDefaultSystemGroupHeadImgBitmap;
    }

    /**
     * 有配置就取配置的默认头像,没有配置就返回空;配置中既无链接也无资源名时记录默认拼音
     *
     * @return Bitmap
     */
    private Bitmap parseDefaultUserHeadBitmap() {
        Bitmap tempBmp = null;
        Configuration.UserHead userHead = ConfigurationManager.get().getUserHead();
        if (userHead != null) {
            String defUrl = userHead.getDefaultImgUrl();
            // A configured URL wins: the bitmap is looked up in ImageInnerCache with the URL
            // string itself as the key.
            if (!TextUtils.isEmpty(defUrl)) {
                tempBmp = ImageInnerCache.getTextHI(defUrl);
            }
            else {
                String defResource = userHead.getDefaultImgResName();
                if (!TextUtils.isEmpty(defResource)) {
                    // Failures to resolve or decode the resource are swallowed, leaving the
                    // default null.
                    try {
                        tempBmp = BitmapFactory.decodeResource(resources,
                                ResUtils.getImgResource(context, defResource));
                    }
                    catch (Throwable ignore) {
                    }
                }
                else {
                    // Only this branch records text; the bitmap stays null, so drawn avatars use
                    // this text.
                    defaultHeadText = userHead.getDefaultPinYin();
                }
            }
        }
        return tempBmp;
    }

    /**
     * The group default comes only from a configured resource name; any resolve or decode failure
     * yields null.
     */
    private Bitmap parseDefaultGroupHeadBitmap() {
        Bitmap tempBmp = null;
        Configuration.GroupHeadImg groupHeadImg = ConfigurationManager.get().getGroupHeadImg();
        if (groupHeadImg != null) {
            String defaultRes = groupHeadImg.getDefaultImgResName();
            if (!TextUtils.isEmpty(defaultRes)) {
                try {
                    tempBmp = BitmapFactory.decodeResource(resources,
                            ResUtils.getImgResource(context, defaultRes));
                }
                catch (Throwable ignore) {
                }
            }
        }
        return tempBmp;
    }

    /**
     * Null is ignored, so an existing default is never cleared. Only the user default can be
     * replaced, and from then on getDefaultUserIcon and getTextIcon return the new bitmap.
     */
    public void updateDefaultHeadImgBitmap(Bitmap defaultHeadImgBitmap) {
        if (defaultHeadImgBitmap != null) {
            this.mDefaultUserHeadImgBitmap = defaultHeadImgBitmap;
        }
    }

    /**
     * Double-checked locking: the first null check keeps the common path lock-free, and the
     * second, inside the lock, stops two threads from both constructing.
     */
    public static ImageManager get() {
        if (imageManager == null) {
            synchronized (ImageManager.class) {
                if (imageManager == null) {
                    imageManager = new ImageManager();
                }
            }
        }
        return imageManager;
    }

    /**
     * Builds the shared loader on first use; filterChatPath also reaches it through here.
     */
    public ImageLoader image() {
        if (imageLoader == null) {
            initImage();
        }
        return imageLoader;
    }

    /**
     * Returns early once isInit is set; the loader gets the default load option from
     * imageConfig(null).
     */
    private ImageLoader initImage() {

        if (isInit.get()) {
            return imageLoader;
        }
        ImageGlobalConfig config = imageConfig(null);
        imageLoader = ImageLoader.get(config);

        isInit.set(true);

        return imageLoader;
    }

    private ImageGlobalConfig imageConfig(ImageLoadOption defaultOption) {
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        // Cache sizes are 1.5 times what Glide's MemorySizeCalculator suggests for this device,
        // truncated by the cast; a suggested 20,000,000-byte memory cache becomes 30,000,000.
        ImageCacheOption imageCacheOption = new ImageCacheOption.Builder()
                .memoryCacheSize((int) (defaultMemoryCacheSize * 1.5))
                .bitmapPoolSize((int) (defaultBitmapPoolSize * 1.5))
                .build();
        // Without a caller option, loads default to center-crop, no disk caching and normal
        // priority.
        if (defaultOption == null) {
            defaultOption = new ImageLoadOption.Builder()
                    .centerCrop()
                    .diskCacheStrategy(ImageLoadOption.DiskCache.NONE)
                    .priority(ImageLoadOption.LoadPriority.NORMAL)
                    .build();
        }
        return new ImageGlobalConfig(imageCacheOption, defaultOption);
    }

    /**
     * 加载头像
     */
    public void loadHeadImg(ImageView iv, String userId, String userName, String chatType) {
        // Uses RequestOption.All; the overload chain then adds a force option of NONE, circle true
        // and a null listener.
        loadHeadImg(iv, userId, userName, chatType, RequestOption.newOption(RequestOption.All));
    }

    /**
     * 加载头像
     */
    public void loadHeadImg(ImageView iv, String userId, String userName,
                            String chatType, RequestOption requestOption) {
        loadHeadImg(iv, userId, userName, chatType, requestOption,
                    RequestOption.newOption(RequestOption.NONE));
    }

    /**
     * 加载头像
     */
    public void loadHeadImg(ImageView iv, String userId, String userName,
                            String chatType, RequestOption requestOption,
                            RequestOption forceRequestOption) {
        loadHeadImg(iv, userId, userName, chatType, requestOption, forceRequestOption,
                true, null);
    }

    /**
     * 加载头像
     */
    public void loadHeadImg(ImageView iv, String userId, String userName, String chatType, boolean circle) {
        // Same defaults as the first overload, apart from the caller's circle flag.
        loadHeadImg(iv, userId, userName, chatType, RequestOption.newOption(RequestOption.All),
                RequestOption.newOption(RequestOption.NONE), circle, null);
    }

    /**
     * 加载头像
     */
    public void loadHeadImg(ImageView iv, String userId, String userName,
                            String chatType, RequestOption requestOption,
                            RequestOption forceRequestOption, boolean circle,
                            ImageRequestListener listener) {
        // Routing by chatType: app reminders, groups and users. Any other or null type falls to
        // the final branch and is loaded like a user.
        if (TextUtils.equals(chatType, ChatType.APP_REMIND.getCode())) {
            // A reminder whose id maps to a panel resource name gets a local drawable avatar; the
            // rest go through AppRemindHeadImgRequest.
            String resName = CompactPanelMapper.PanelType.getResName(userId);
            if (!TextUtils.isEmpty(resName)) {
                // This fallback drawable is kept if the name cannot be resolved to a resource id.
                int resHeadId = R.drawable.view_recentmessageitemview_head_assistant;
                try {
                    resHeadId = ResUtils.getImgResource(context, resName);
                }
                catch (Throwable ignore) {
                }
                new DefaultHeadRequest.Builder()
                        .id(userId)
                        .resId(resHeadId)
                        .requestOption(requestOption)
                        .forceRequestOption(forceRequestOption)
                        .circle(circle)
                        .listener(listener)
                        .into(iv);
            }
            else {
                new AppRemindHeadImgRequest.Builder()
                        .id(userId)
                        .name(userName)
                        .requestOption(requestOption)
                        .forceRequestOption(forceRequestOption)
                        .circle(circle)
                        .listener(listener)
                        .into(iv);
            }
        }
        else if (TextUtils.equals(chatType, ChatType.GROUP.getCode())) {
            new GroupHeadImgRequest.Builder()
                    .id(userId)
                    .name(userName)
                    .requestOption(requestOption)
                    .forceRequestOption(forceRequestOption)
                    .circle(circle)
                    .listener(listener)
                    .into(iv);
        }
        else if (TextUtils.equals(chatType, ChatType.USER.getCode())) {
            new UserHeadImgRequest.Builder()
                    .id(userId)
                    .name(userName)
                    .requestOption(requestOption)
                    .forceRequestOption(forceRequestOption)
                    .circle(circle)
                    .listener(listener)
                    .into(iv);
        }
        else {
            new UserHeadImgRequest.Builder()
                    .id(userId)
                    .name(userName)
                    .requestOption(requestOption)
                    .forceRequestOption(forceRequestOption)
                    .circle(circle)
                    .listener(listener)
                    .into(iv);
        }
    }

    /**
     * 根据资源Id加载默认头像
     *
     * @param resId 资源id
     */
    public void loadDefaultHeadImg(ImageView iv, int resId) {
        // Only the resource id is given; id, options, circle and listener are left unset on the
        // builder.
        new DefaultHeadRequest.Builder()
                .resId(resId)
                .into(iv);
    }

    /**
     * 加载用户头像
     */
    public void loadUserHeadImg(ImageView iv, String userId, String userName) {
        // No request options or circle flag are passed here, unlike loadHeadImg.
        new UserHeadImgRequest.Builder()
                .id(userId)
                .name(userName)
                .into(iv);
    }

    /**
     * 强制加载用户头像,按网络连接状态选择请求方式
     */
    public void forceLoadUserHeadImgWithCache(ImageView iv, String userId, String userName) {
        // The forced option depends on connectivity: NETWORK while connected, NONE when
        // NoneContextUtils reports no connection.
        RequestOption forceOption = RequestOption.newOption(RequestOption.NETWORK);
        if(!NoneContextUtils.isNetWorkConn()){
            forceOption = RequestOption.newOption(RequestOption.NONE);
        }
        new UserHeadImgRequest.Builder()
                .id(userId)
                .name(userName)
                .forceRequestOption(forceOption)
                .into(iv);
    }

    /**
     * 根据url加载图片
     */
    public Cancelable loadImgByUrl(ImageView imageView, String url, ResourceType resourceType,
                                   ProgressListener<File> listener) {
        // Plain URL download for any resource type. The builder is bound to the view before
        // build(), and the returned Cancelable belongs to the started request.
        GenericDownloadRequest request = new UrlImageDownloadBuilder()
                .url(url)
                .dlType(DlType.URL)
                .resourceType(resourceType)
                .listener(listener)
                .into(imageView).build();
        return request.load();
    }

    /**
     * For callers that prepared their own request; it only starts the request.
     */
    public Cancelable load(GenericDownloadRequest genericDownloadRequest) {
        return genericDownloadRequest.load();
    }

    /**
     * 根据url加载聊天图片
     */
    public Cancelable loadChatImgByUrl(ImageView iv, String msgId, String url,
                                       ProgressListener<File> progressListener) {
        // Unlike loadChatImg, there is no local-file shortcut and no thumbnail or traffic fields;
        // the URL is always downloaded.
        GenericDownloadBuilder downloadBuilder = new CommonImageDownloadBuilder().msgId(msgId)
                .listener(progressListener)
                .dlType(DlType.URL)
                .url(url)
                .resourceType(ResourceType.ChatImg)
                .into(iv);
        return downloadBuilder.build().load();
    }

    /**
     * 加载聊天图片
     */
    public Cancelable loadChatImg(ImageView iv, String sessionId, @NonNull SimpleMap params,
                                  ProgressListener<File> progressListener) {
        return loadChatImg(iv, sessionId, params, null, progressListener);
    }

    /**
     * 加载聊天图片
     */
    @Nullable
    public Cancelable loadChatImg(ImageView iv, String sessionId, @NonNull SimpleMap params,
                                  @Nullable ImageLoadOption imageLoadOption,
                                  ProgressListener<File> progressListener) {
        // Reads attachId, thumbnail (default true), filePath, attachExt, mesSvrId and requestUrl
        // from params; missing strings default to empty or null as given here.
        String fileId = params.getString("attachId", "");
        boolean isThumbnail = params.getBoolean("thumbnail", true);
        String path = params.getString("filePath", null);

        // Without an explicit path, FileMappingCache.removeFilePath is asked for one, keyed by the
        // attach id.
        if (TextUtils.isEmpty(path)) {
            path = FileMappingCache.removeFilePath(fileId);
        }
        // An existing local file is shown at once and null is returned instead of a Cancelable, so
        // callers must accept null.
        if (filterChatPath(path, iv, progressListener)) {
            return null;
        }
        String ext = params.getString("attachExt");

        // GIFs always load the full file: ext "gif" with thumbnail true still requests the
        // original. The match is exact, so "GIF" keeps the thumbnail flag.
        boolean isGif = TextUtils.equals(ext, "gif");
        if (isGif) {
            isThumbnail = false;
        }
        String msgSvrId = params.getString("mesSvrId", "");
        String requestUrl = params.getString("requestUrl", null);

        // imageLoadOption may be null here, since the four-argument overload passes null.
        GenericDownloadBuilder downloadBuilder = new CommonImageDownloadBuilder()
                .fileId(fileId)
                .ext(ext)
                .option(imageLoadOption)
                .msgId(msgSvrId)
                .thumbnail(isThumbnail)
                .listener(progressListener)
                .url(requestUrl)
                .resourceType(ResourceType.ChatImg)
                .trafficRecordId(msgSvrId)
                .trafficSessionId(sessionId)
                .into(iv);
        // The download type must be set before build(): a non-empty request URL selects
        // DlType.URL, otherwise DlType.IM_OTHERS.
        if (!TextUtils.isEmpty(requestUrl)) {
            downloadBuilder.dlType(DlType.URL);
        }
        else {
            downloadBuilder.dlType(DlType.IM_OTHERS);
        }
        return downloadBuilder.build().load();
    }


    /**
     * 加载视频图片
     */
    @Nullable
    public Cancelable loadVideo(ImageView iv, String sessionId, @NonNull SimpleMap params,
                                ProgressListener<File> progressListener) {
        return loadVideo(iv, sessionId, params, null, progressListener);
    }

    @Nullable
    public Cancelable loadVideo(ImageView iv, String sessionId, @NonNull SimpleMap params,
                                ImageLoadOption imageLoadOption,
                                ProgressListener<File> progressListener) {
        Cancelable cancelable = null;
        // Only filePath is checked locally; unlike loadChatImg, there is no FileMappingCache
        // fallback.
        String path = params.getString("filePath", null);
        if (filterChatPath(path, iv, progressListener)) {
            return null;
        }
        // Index 0 holds the file id and index 1 the extension.
        String[] fileIdAndExt = MsgUtils.getFileIdAndExt(params);
        String msgId = params.getString("mesSvrId", "");

        GenericDownloadBuilder downloadBuilder = new MsgOrFile2ImageDownloadBuilder()
                .fileId(fileIdAndExt[0])
                .ext(fileIdAndExt[1])
                .option(imageLoadOption)
                .msgId(msgId)
                .listener(progressListener)
                .dlType(DlType.IM_OTHERS)
                .resourceType(ResourceType.Video)
                .trafficRecordId(msgId)
                .trafficSessionId(sessionId)
                .into(iv);
        cancelable = downloadBuilder.build().load();
        return cancelable;
    }

    /**
     * Returns true when it has handled the view itself. It clears the loader's work on iv and
     * resets the request tag first, so a pending load for this view does not later replace the
     * file. It then hands the file straight to a fresh request's response path without
     * downloading.
     */
    private boolean filterChatPath(String path, ImageView iv, ProgressListener<File> listener) {
        File file;
        // A null or empty path, or a missing file, returns false so the caller goes on to
        // download.
        if (!TextUtils.isEmpty(path) && (file = new File(path)).exists()) {
            get().image().clear(iv);
            AbsGenericImgRequest.setRequestTag(iv, null);

            GenericDownloadRequest request = new CommonImageDownloadBuilder()
                    .listener(listener)
                    .into(iv).build();
            request.directOnResponse(file);
            return true;
        }
        return false;
    }

    /**
     * 加载自己的头像
     */
    @Nullable
    public Bitmap loadLoginHeadImg(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return null;
        }
        // 先从缓存中获取
        Bitmap bitmap = ImageInnerCache.getTextHI(loginId);
        if (bitmap != null) {
            return bitmap;
        }
        String path = LoginRecords.get().getHeadImgPathByLoginId(loginId);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            ImageInnerCache.putTextHIMapping(loginId, bitmap);
        }
        return bitmap;
    }

    /**
     * Builds the composite default avatar for a group from its members' drawn icons, reusing a
     * cached one for the same members, size and shape.
     */
    public Bitmap getGroupDefaultIcon(List<AvatarModel> avatars, ImageView iv, boolean circle) {

        // Sorts the caller's list in place, so the key below does not depend on the order in which
        // avatars arrive.
        Collections.sort(avatars, new AvatarModelComparator());

        int imageSize = getImageSize(iv);
        // The key joins the sorted list's text, the size and "c" for circular; at size 150 a
        // circular key ends in "_150c", so another size or shape draws and caches a new bitmap.
        String cacheKey = avatars.toString() + "_" + imageSize + (circle ? "c" : "");
        Bitmap groupBmp = ImageInnerCache.getTextHI(cacheKey);
        if (groupBmp == null) {
            List<Bitmap> bitmapList = new ArrayList<>();
            for (AvatarModel model : avatars) {
                // Member tiles are drawn square at the full imageSize; only the finished group
                // image is made circular.
                bitmapList.add(getDefaultUserIcon(model.getUserName(), imageSize, false));
            }
            groupBmp = drawGroupWithBitmaps(bitmapList, imageSize, circle);
            ImageInnerCache.putTextHIMapping(cacheKey, groupBmp);
        }
        return groupBmp;
    }

    public Bitmap drawGroupWithBitmaps(List<Bitmap> bitmapList, int imageSize, boolean circle) {
        // Strokes scale with density and round: at density 2.0 the outer stroke is (int)(2 + 0.5)
        // = 2 px and the inner (int)(1 + 0.5) = 1 px.
        int outerStroke = (int) (1 * display.density + 0.5);
        int stroke = (int) (0.5 * display.density + 0.5);
        return DrawUtils.get().drawGroupIcons(bitmapList, imageSize, imageSize, outerStroke, stroke, circle);
    }

    /**
     * Sizes from the view through getImageSize, then delegates.
     */
    public Bitmap getDefaultUserIcon(String userName, ImageView iv, boolean circle) {
        int imageSize = getImageSize(iv);
        return getDefaultUserIcon(userName, imageSize, circle);
    }

    public Bitmap getDefaultUserIcon(String userName, int imageSize, boolean circle) {

        Bitmap temp = null;
        // A configured default image replaces drawn text. Without circle it is returned uncropped
        // at its own size, so imageSize is ignored.
        if (mDefaultUserHeadImgBitmap != null) {
            if (circle) {
                temp = DrawUtils.get().cropCircle(mDefaultUserHeadImgBitmap, imageSize, imageSize);
            }
            else {
                temp = mDefaultUserHeadImgBitmap;
            }
        }
        else {
            String name;
            // Configured default text, when present, is drawn for every user instead of their
            // name.
            if (TextUtils.isEmpty(defaultHeadText)) {
                name = userName;
            }
            else {
                name = defaultHeadText;
            }
            // Text size rounds imageSize / 3.125: a 150 px avatar gets (int)(48 + 0.5) = 48 px
            // text, and a 100 px one gets 32 px.
            int textSize = (int) (imageSize / TEXT_HEAD_IMAGE_RATIO + 0.5);
            temp = getTextIcon(name, imageSize, textSize, circle);
        }
        return temp;
    }

    /**
     * Uses the smaller of the view's height and width, as SizeDeterminer reads them from the view
     * or its params. If that is zero or negative, it falls back to 50 dp, which at density 3.0 is
     * (int)(150 + 0.5) = 150 px.
     */
    public int getImageSize(ImageView iv) {
        SizeDeterminer sizeDeterminer = new SizeDeterminer(iv);
        int height = sizeDeterminer.getViewHeightOrParam();
        int width = sizeDeterminer.getViewWidthOrParam();
        int imageSize = Math.min(height, width);
        if (imageSize <= 0) {
            imageSize = (int) (50 * display.density + 0.5);
        }
        return imageSize;
    }

    /**
     * When a default bitmap exists, it is returned unchanged. Otherwise drawn icons are memoised
     * by name, size, text size and shape, so the key "Li_150_48c" covers a circular 150 px icon
     * with 48 px text.
     */
    private Bitmap getTextIcon(String userName, int imageSize, int textSize, boolean circle) {
        Bitmap bitmap;
        if (mDefaultUserHeadImgBitmap != null) {
            bitmap = mDefaultUserHeadImgBitmap;
        }
        else {
            String imgKey = userName + "_" + imageSize + "_" + textSize + (circle ? "c" : "");
            bitmap = ImageInnerCache.getTextHI(imgKey);
            if (bitmap == null) {
                bitmap = DrawUtils.get().drawUserName(userName, imageSize, textSize,
                        colorGen.generate(userName), circle);
                ImageInnerCache.putTextHIMapping(imgKey, bitmap);
            }
        }
        return bitmap;
    }
}
