/*
 * Maps downloadable and uploaded resources to per-user files on disk and runs the HTTP transfers
 * that fill or send them. Downloads start in the public getFileByDlSetup, which picks a request
 * builder by DlType and adds the traffic id, headers, body and cookies. A private overload then
 * resolves the save directory and the file name, settles name conflicts and enqueues the request
 * with a DlListener. That listener verifies the md5, renames the file, records traffic and hands
 * the file to the shared ResourceCacheStrategy. Uploads go to the IM resource server through
 * NLBService URLs, to the Ca endpoints through AccessTokenRetriever, or to a caller-given URL. The
 * blocking methods wrap the listener-based ones in a PlainActionFuture, and every per-user path or
 * ticketed request reads "user.id" or "user.ticket" from jimContext at call time.
 */
package com.ixlaren.resource.service.impl;

import com.google.inject.Inject;
import com.ixlaren.addressBook.dao.FavoriteDao;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.api.ProgressListenerAdapter;
import com.ixlaren.api.support.PlainActionFuture;
import com.ixlaren.common.IMapObject;
import com.ixlaren.common.Strings;
import com.ixlaren.common.util.Attributes;
import com.ixlaren.common.util.FileUtils;
import com.ixlaren.common.util.MD5Util;
import com.ixlaren.common.util.ReflectUtils;
import com.ixlaren.context.JimContext;
import com.ixlaren.exception.JimException;
import com.ixlaren.global.model.SJModel;
import com.ixlaren.global.model.SJModelListener;
import com.ixlaren.global.model.Traffic;
import com.ixlaren.global.service.IMServiceEntrance;
import com.ixlaren.global.service.TrafficStatsService;
import com.ixlaren.http.Cancelable;
import com.ixlaren.http.HttpContext;
import com.ixlaren.http.convert.AttributeModel;
import com.ixlaren.http.convert.AttributeModelConvert;
import com.ixlaren.http.convert.StringConvert;
import com.ixlaren.http.request.DlParams;
import com.ixlaren.http.request.DownloadRequest;
import com.ixlaren.http.request.GetRequest;
import com.ixlaren.http.request.PostRequest;
import com.ixlaren.http.request.UploadKeyFile;
import com.ixlaren.nlb.service.NLBService;
import com.ixlaren.oaoperation.service.impl.AccessTokenRetriever;
import com.ixlaren.preferences.CaUrls;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.dao.FileRecvDao;
import com.ixlaren.resource.dao.IdMappingDao;
import com.ixlaren.resource.model.CaUpload;
import com.ixlaren.resource.model.ContentResource;
import com.ixlaren.resource.model.DlNameRule;
import com.ixlaren.resource.model.DlSetup;
import com.ixlaren.resource.model.DlType;
import com.ixlaren.resource.model.FileRecv;
import com.ixlaren.resource.model.IdMapping;
import com.ixlaren.resource.model.ImBpUpload;
import com.ixlaren.resource.model.ImUpload;
import com.ixlaren.resource.model.ImUploadCheck;
import com.ixlaren.resource.model.OnConflict;
import com.ixlaren.resource.model.Resource;
import com.ixlaren.resource.model.UlType;
import com.ixlaren.resource.model.UploadContext;
import com.ixlaren.resource.service.ResourceDiskAccessService;
import com.ixlaren.resource.service.ResourceService;
import com.ixlaren.settings.Settings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Resource paths, downloads and uploads all hang off one injected instance; the relative server
 * URIs are fixed at construction, while the user id and ticket are read again on every call.
 */
public class ResourceServiceImpl extends IMServiceEntrance implements ResourceService {

    @Inject
    FavoriteDao favoriteService;
    /**
     * Supplies access tokens for the Ca calls: checkFileInCa hands it a built request, while
     * upload2Ca gives it a lambda that builds the request once a token is known.
     */
    @Inject
    AccessTokenRetriever tokenRetriever;

    /**
     * Counts transfer traffic; downloads record it after the md5 check passes, and IM uploads
     * record it as soon as the server answers.
     */
    @Inject
    TrafficStatsService trafficStatsService;
    /**
     * Besides the URI settings read in the constructor, driveInfo().mac() from here is sent as
     * "mac" with ticketed IM and Ca requests.
     */
    protected Settings settings; //the global config settings

    private FileRecvDao fileRecvDao;

    private IdMappingDao idMappingDao;

    private ResourceDiskAccessService resourceDiskAccessService;

    /**
     * Holds the "user.id" and "user.ticket" attributes; when either is absent, path lookups return
     * null and ticketed request builders return null.
     */
    private JimContext jimContext;

    /**
     * Turns the relative URIs below into absolute resource server URLs through imResourceUrl, and
     * picks a random resource server for getImResourceUri and getImResourcePort.
     */
    private NLBService nlbService;

    /**
     * The URI fields are relative paths read once from settings, each with a built-in default;
     * they are resolved against nlbService on every request, so a server change needs no rebuild.
     */
    private final String downloadFileUri;
    private final String downloadImgUri;
    private final String downloadHeadImgUri;
    private final String uploadAddUrl;
    private final String uploadUrl;
    /**
     * Created in the constructor with a reference to this service; it names downloads in
     * getResourceNameInRule, stores them in saveResourceFromServer and keeps Ca id mappings in
     * updateIdMapping.
     */
    private ResourceCacheStrategy mCacheStrategy;
    private final String uploadStatusUrl;

    /**
     * Only stores the collaborators and reads the configured URIs; nothing is fetched over the
     * network here.
     */
    @Inject
    public ResourceServiceImpl(Settings settings, FileRecvDao fileRecvDao,
                               IdMappingDao idMappingDao,
                               ResourceDiskAccessService resourceDiskAccessService,
                               JimContext jimContext, NLBService nlbService) {
        this.settings = settings;
        this.fileRecvDao = fileRecvDao;
        this.idMappingDao = idMappingDao;
        this.resourceDiskAccessService = resourceDiskAccessService;
        this.jimContext = jimContext;
        this.nlbService = nlbService;
        this.downloadFileUri = settings
                .getString("transport.server.http.downloadUrl", "/base/download.do");
        this.downloadImgUri = settings.getString("transport.server.http.imgUrl", "/base/img.do");
        this.downloadHeadImgUri = settings
                .getString("transport.server.http.headImgUrl", "/base/head.do");
        this.uploadAddUrl = settings
                .getString("transport.server.http.uploadAddUrl", "/base/upload/add.do");
        this.uploadUrl = settings
                .getString("transport.server.http.uploadUrl", "/base/upload/breakpoint.do");
        this.mCacheStrategy = new ResourceCacheStrategy(this);
        this.uploadStatusUrl = settings
                .getString("transport.server.http.uploadStatusUrl", "/base/upload/status.do");
    }

    @Override public ResourceCacheStrategy getResourceCacheStrategy() {
        return mCacheStrategy;
    }

    /**
     * The record methods down to deleteIdMappingById pass straight through to the two DAOs, with
     * no checks or caching in between.
     */
    @Override public FileRecv createFileRecv(FileRecv mapping) {
        return fileRecvDao.create(mapping);
    }

    @Override public IdMapping createIdMapping(IdMapping mapping) {
        return idMappingDao.create(mapping);
    }

    @Override public FileRecv loadFileRecvById(String fileId) {
        return fileRecvDao.get(fileId);
    }

    @Override public List<FileRecv> loadAllFileRecv() {
        return fileRecvDao.list();
    }

    @Override public List<FileRecv> loadRecentlyFileRecv(long gap, TimeUnit timeUnit) {
        return fileRecvDao.loadRecentlyFileRecv(gap, timeUnit);
    }

    @Override public IdMapping loadIdMappingById(String fileId) {
        return idMappingDao.get(fileId);
    }

    @Override public List<IdMapping> loadAllIdMapping() {
        return idMappingDao.list();
    }

    @Override public void deleteFileRecvById(String fileId) {
        fileRecvDao.delete(fileId);
    }

    @Override public void deleteIdMappingById(String fileId) {
        idMappingDao.delete(fileId);
    }

    /**
     * Returns false when the file cannot be found, including when no user is logged in; otherwise
     * it returns the result of File.delete.
     */
    @Override public boolean deleteResourceById(String fileId, String ext, boolean thumbnail,
                                                ResourceType resourceType) {
        Resource resource = findResourceById(fileId, ext, thumbnail, resourceType);
        return resource != null && resource.getFile() != null ? resource.getFile().delete() : false;
    }

    @Override
    public boolean deleteResourceById(String fileId, String ext, ResourceType resourceType) {
        return deleteResourceById(fileId, ext, false, resourceType);
    }

    /**
     * Both deletions run every time, because each result is stored before they are combined. The
     * call returns true only when both the thumbnail and the original were removed, so a missing
     * thumbnail gives false even if the original was deleted.
     */
    @Override public boolean deleteImgById(String fileId, String ext, ResourceType resourceType) {
        boolean thumbnail = deleteResourceById(fileId, ext, true, resourceType);
        boolean original = deleteResourceById(fileId, ext, false, resourceType);
        return thumbnail && original;
    }

    /**
     * Resources fetched by URL are stored under the name derived from the URL and have no
     * extension, so ext is passed as null.
     */
    @Override public boolean deleteResourceByUrl(String url, ResourceType resourceType) {
        String fileId = autoNameRuleByUrl(url);
        return deleteResourceById(fileId, null, resourceType);
    }

    /**
     * Builds the path generateSaveDir(userId, type, thumbnail)/localName. For example, fileId
     * "abc", ext "png" and thumbnail true look for "abcs.png". It returns null when no user is
     * logged in, when fileId is null, or when no such file exists.
     */
    @Override
    public Resource findResourceById(String fileId, String ext, boolean thumbnail,
                                     ResourceType resourceType) {
        Resource resource = null;
        String userId = jimContext.getAttribute("user.id", String.class);
        if (userId == null || fileId == null) {
            //user not login or unknown resourceId
            return resource;
        }
        String localId = autoNameRuleByFileId(fileId, ext, thumbnail);
        String dir = resourceDiskAccessService.generateSaveDir(userId, resourceType, thumbnail);
        File file = new File(dir, localId);
        if (file.exists()) {
            resource = new Resource(fileId, file);
        }

        return resource;
    }

    /**
     * For example, ("abc", "jpg", false) gives "abc.jpg", while a blank ext leaves only "abc" or,
     * for a thumbnail, "abcs".
     */
    @Override public String autoNameRuleByFileId(String fileId, String ext, boolean thumbnail) {
        String localId = thumbnailProtocol(fileId, thumbnail);
        if (!Strings.isBlank(ext)) {
            localId = localId + "." + ext;
        }
        return localId;
    }

    /**
     * A thumbnail shares its id with the original and differs only by a trailing "s", so "abc"
     * becomes "abcs".
     */
    @Override public String thumbnailProtocol(String id, boolean thumbnail) {
        return id + (thumbnail ? "s" : "");
    }

    /**
     * The name is derived through MD5Util with the URL passed as both arguments, so the same URL
     * always maps to the same local name for find and delete.
     */
    @Override public String autoNameRuleByUrl(String url) {
        return MD5Util.MD5(url, url);
    }

    @Override
    public Resource findResourceById(String fileId, String ext, ResourceType resourceType) {
        return findResourceById(fileId, ext, false, resourceType);
    }

    @Override public Resource findResourceByUrl(String url, ResourceType resourceType) {
        String fileId = autoNameRuleByUrl(url);
        return findResourceById(fileId, null, resourceType);
    }

    /**
     * Blocks the calling thread: the future acts as the listener and actionGet waits until the
     * download succeeds or fails.
     */
    @Override public Resource getFileByDlSetup(DlSetup dlSetup) {
        PlainActionFuture<Resource> actionFuture = PlainActionFuture.newFuture();
        getFileByDlSetup(dlSetup, actionFuture);
        return actionFuture.actionGet();
    }

    /**
     * Each guard fails the listener and returns Cancelable.EMPTY, so a caller never receives null
     * from this overload. The guards trip on a missing request, a missing directory (no user or no
     * resource type), a blank name from the cache strategy, or an unresolved name conflict.
     */
    private Cancelable getFileByDlSetup(final DlSetup dlSetup, DownloadRequest request,
                                        final ActionListener<Resource> listener) {
        Cancelable cancelable;
        if (request == null) {
            listener.onFailure(
                    new JimException("could not initialize #getFileByDlSetup request!!!!"));
            cancelable = Cancelable.EMPTY;
        } else {
            final String fileDir = getResourceDir(dlSetup.getResourceType(), dlSetup.isThumbnail());
            if (fileDir == null) {
                listener.onFailure(new JimException(
                        "could not setUp #getFileByDlSetup request,reason:userId==null||genDir==null"));
                cancelable = Cancelable.EMPTY;
            } else {
                String name = mCacheStrategy.getResourceNameInRule(dlSetup);
                if (Strings.isBlank(name)) {
                    listener.onFailure(new JimException(
                            "could not setUp #getFileByDlSetup request,reason:name in rule ==null!!!"));
                    cancelable = Cancelable.EMPTY;
                } else {
                    try {
                        // Under REPLACE this may delete an existing file, and under MASK it may
                        // return a different free name; both happen before any bytes are fetched.
                        name = validateDlSetupName(fileDir, name, dlSetup);
                    } catch (Exception e) {
                        listener.onFailure(e);
                        return Cancelable.EMPTY;
                    }
                    // The same name goes into DlParams and into DlListener, so the listener's
                    // expected path matches the name the request saves under in fileDir.
                    final String realSavedName = name;
                    DlParams dlParams = new DlParams(realSavedName, dlSetup.isBreakpoint(), fileDir);
                    cancelable = request.dlParams(dlParams).enqueue(new AttributeModelConvert<File>() {
                    }, new DlListener(listener, dlSetup, fileDir, realSavedName));
                }
            }
        }

        return cancelable;
    }

    /**
     * Returns null when no user is logged in or resourceType is null; callers treat null as a
     * setup failure.
     */
    @Override public String getResourceDir(ResourceType resourceType, boolean thumbnail) {
        String userId = jimContext.getAttribute("user.id", String.class);
        return userId != null && resourceType != null ? resourceDiskAccessService
                .generateSaveDir(userId, resourceType, thumbnail) : null;
    }

    /**
     * Unknown DlTypes, and builders that return null because of a missing ticket or a blank URL,
     * all fail the listener with an IOException. In that case this overload returns null rather
     * than Cancelable.EMPTY.
     */
    @Override
    public Cancelable getFileByDlSetup(DlSetup dlSetup, ActionListener<Resource> listener) {

        final DlType dlType = dlSetup.getDlType();
        DownloadRequest request = null;
        if (dlType == DlType.IM_HEAD) {
            request = getImHeadDlRequest(dlSetup);
        } else if (dlType == DlType.CA_ICON) {
            request = getCaDlRequest(dlSetup, true);
        } else if (dlType == DlType.CA_OTHERS) {
            request = getCaDlRequest(dlSetup, false);
        } else if (dlType == DlType.URL) {
            request = getUrlDlRequest(dlSetup);
        } else if (dlType == DlType.IM_OTHERS) {
            request = getImOthersDlRequest(dlSetup);
        }
        Cancelable cancelable;
        if (request == null) {
            listener.onFailure(new IOException("getFileByDlSetup#无法解析的下载类型!"));
            cancelable = null;
        } else {
            // The traffic id, headers, body params and cookies from the setup are applied the same
            // way to every request type before the request is enqueued.
            request.trafficId(dlSetup.getTrafficRecordId()).headers(dlSetup.getDlHeader())
                    .params(dlSetup.getDlBody()).tempCookies(dlSetup.getDlCookies());
            cancelable = getFileByDlSetup(dlSetup, request, listener);
        }

        return cancelable;
    }

    /**
     * Only an HttpContext carries response headers; for any other Attributes this returns null,
     * which DlListener treats as a missing md5.
     */
    private String uniqueHeader(Attributes attributes, String header) {
        return attributes instanceof HttpContext ? ((HttpContext) attributes)
                .uniqueHeader(header) : null;
    }

    /**
     * Also null for attributes that are not an HttpContext, which makes DlListener skip the rename
     * by header name.
     */
    private String fileNameHeader(Attributes attributes) {
        return attributes instanceof HttpContext ? ((HttpContext) attributes).getFileName() : null;
    }

    /**
     * Both paths are canonicalized, and the target must lie strictly below the base. With base
     * /data/dl, "a/b.txt" passes, "../x" resolves to /data/x and fails, and "" or "." resolves to
     * the base itself and fails because of the required separator suffix.
     */
    private static void checkNameInDir(String dir, String name) throws IOException {
        File base = new File(dir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("invalid download file name: " + name);
        }
    }

    /**
     * A name with no existing file comes back unchanged. REPLACE deletes the existing file and
     * throws if it cannot; MASK returns a free name in dir from FileUtils; any other policy,
     * including null, throws an IOException.
     */
    private String validateDlSetupName(String dir, String name, DlSetup dlSetup)
            throws IOException {
        OnConflict onNameConflict = dlSetup.getOnNameConflict();
        File dst = new File(dir, name);
        if (dst.exists()) {
            boolean delete;
            if (onNameConflict == OnConflict.REPLACE) {
                delete = dst.delete();
                if (!delete) {
                    throw new IOException("下载文件名字冲突!");
                }
            } else if (onNameConflict == OnConflict.MASK) {
                name = FileUtils.noneDuplicatedNameInPath(dir, name);
            } else {
                throw new IOException("下载文件名字冲突!");
            }
        }
        return name;
    }

    /**
     * Removes the partly written or rejected file before reporting. Any error during cleanup is
     * swallowed, so the listener always receives the original transfer error e.
     */
    private void deleteFileOnException(File file, ActionListener listener, Throwable e) {
        if (file == null) {
            listener.onFailure(e);
        } else {
            try {
                // The loop ends as soon as delete returns false, which happens on the next attempt
                // after a successful delete or at once if deleting fails.
                boolean exist = file.exists();
                while (exist) {
                    exist = file.delete();
                }
            } catch (Throwable e2) {
            }
            //分清楚异常来源
            listener.onFailure(e);
        }
    }

    /**
     * Needs no ticket: the user whose head image is wanted is sent as "userId", taken from the
     * setup's fileId, and "s" carries the thumbnail flag.
     */
    private DownloadRequest getImHeadDlRequest(DlSetup dlSetup) {
        String downloadHeadImgUrl = nlbService.imResourceUrl(downloadHeadImgUri);
        return new PostRequest().url(downloadHeadImgUrl).addParam("userId", dlSetup.getFileId())
                .addParam("s", dlSetup.isThumbnail());
    }

    /**
     * Returns null when there is no ticket, which makes the dispatcher fail the listener instead
     * of sending an unauthenticated request.
     */
    private DownloadRequest getImOthersDlRequest(DlSetup dlSetup) {
        String downloadFileUrl = nlbService.imResourceUrl(downloadFileUri);
        String ticket = jimContext.getAttribute("user.ticket", String.class);

        return ticket == null ?
            null : new PostRequest().url(downloadFileUrl).addParam("ticket", ticket)
                .addParam("mac", settings.driveInfo().mac()).addParam("id", dlSetup.getFileId())
                .addParam("s", dlSetup.isThumbnail());
    }

    /**
     * The ticket and mac go into the URL built by CaUrls: with an icon it uses the source-id icon
     * URL, otherwise the file download URL. It returns null when there is no ticket.
     */
    private DownloadRequest getCaDlRequest(DlSetup dlSetup, boolean icon) {
        String ticket = jimContext.getAttribute("user.ticket", String.class);

        GetRequest request;
        if (ticket == null) {
            request = null;
        } else {
            String mac = settings.driveInfo().mac();
            String url;
            if (icon) {
                url = CaUrls.h5AppIconUrlWithSourceId(dlSetup.getFileId(), ticket, mac);
            } else {
                url = CaUrls.h5AppFileDownloadUrlWithId(dlSetup.getFileId(), ticket, mac);
            }
            request = new GetRequest().url(url);
        }
        return request;
    }

    /**
     * A blank URL yields null, so the dispatcher reports it as an unparseable download type.
     */
    private DownloadRequest getUrlDlRequest(DlSetup dlSetup) {
        return Strings.isBlank(dlSetup.getUrl()) ?
            null : new GetRequest().url(dlSetup.getUrl());
    }

    /**
     * Blocks until the existence check answers, using the future as the listener.
     */
    @Override
    public ImUploadCheck checkFileInIm(String path, ImUpload imUpload, UploadContext uploadContext) {
        PlainActionFuture<ImUploadCheck> actionFuture = PlainActionFuture.newFuture();
        checkFileInIm(path, imUpload, uploadContext, actionFuture);
        return actionFuture.actionGet();
    }

    /**
     * Posts the ImUpload bean as a parameter map and reads "exists" and "id" from the reply. The
     * Resource always carries the returned id and the file at path. When the server already has
     * the file and it exists locally, an IM_OTHERS file is renamed through
     * FileUtils.renameExcludeExt to that id.
     */
    @Override public Cancelable checkFileInIm(final String path, ImUpload imUpload,
                                              UploadContext uploadContext,
                                              ActionListener<ImUploadCheck> listener) {
        final UlType ulType = uploadContext.ulType();
        String uploadAddAddress = nlbService.imResourceUrl(uploadAddUrl);
        Map<String, Object> params = ReflectUtils.bean2Map(imUpload);
        return new PostRequest().url(uploadAddAddress).params(params).enqueue(
                new SJModelListener<ImUploadCheck>(listener) {
                    @Override public ImUploadCheck convert(SJModel sjModel, Attributes attributes)
                            throws IOException {
                        IMapObject mapObject = sjModel.asMapObject();
                        boolean exists = mapObject.getBoolean("exists", false);
                        String fileId = mapObject.getString("id");
                        File file = new File(path);
                        Resource resource = new Resource(fileId, file);
                        if (exists && file.exists()) {
                            if (ulType == UlType.IM_OTHERS) {
                                file = FileUtils.renameExcludeExt(file, fileId);
                            }
                            resource.setFile(file);
                        }
                        return new ImUploadCheck(exists, resource);
                    }
                });
    }

    /**
     * For Log uploads the local file is deleted once the upload succeeds and the result counts as
     * handled; every other upload type returns false and keeps its file.
     */
    private boolean callback2LogUploadType(UlType ulType, File file) {
        boolean handled;
        if (ulType == UlType.Log) {
            if (file.exists()) {
                file.delete();
            }
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Sends one part of a resumable upload from path with the ImBpUpload fields as form
     * parameters. The reported start offset is clamped to zero or more so that progress can be
     * shifted by it.
     */
    @Override public Cancelable upload2Im(String path, ImBpUpload imBpUpload,
                                          final UploadContext context,
                                          final ActionListener<Resource> listener) {
        final UlType ulType = context.ulType();
        final Traffic.Type trafficType = context.trafficType();
        final String trafficId = context.trafficId();
        final String sessionId = context.sessionId();
        String uploadAddress = nlbService.imResourceUrl(uploadUrl);
        imBpUpload.getId();
        final long start = imBpUpload.getStart() <= 0L ? 0L : imBpUpload.getStart();
        context.attachId();
        Map<String, Object> params = ReflectUtils.bean2Map(imBpUpload);
        return new PostRequest().url(uploadAddress).params(params).trafficId(trafficId)
                .listenRequestProgress(true)
                .formUpload(Collections.singletonList(new UploadKeyFile(new File(path))))
                .enqueue(new SJModelListener<Resource>(listener) {
                    @Override public Resource convert(SJModel sjModel, Attributes attributes)
                            throws IOException {
                        // Traffic is recorded before the reply is checked, so it is counted even
                        // if the conversion below throws.
                        trafficStatsService.recordHttp(trafficType, trafficId, sessionId);
                        File file = new File(path);
                        Resource resource;
                        if (callback2LogUploadType(ulType, file)) {
                            resource = new Resource(file);
                        } else {
                            String id = sjModel.asMapObject().getString("id");
                            // A non-log upload needs the local file to still exist, because the
                            // Resource points at it and IM_OTHERS files are renamed to the server
                            // id.
                            if (!file.exists()) {
                                throw new IOException("file has been delete...");
                            }
                            if (ulType == UlType.IM_OTHERS) {
                                file = FileUtils.renameExcludeExt(file, id);
                            }
                            resource = new Resource(id, file);
                        }
                        return resource;
                    }

                    // Adds the resume offset so the listener sees whole-file progress. With start
                    // 4000, a report of 1000 of 6000 becomes 5000 of 10000.
                    @Override public void onProgress(long bytesRead, long contentLength) {
                        bytesRead += start;
                        contentLength += start;
                        super.onProgress(bytesRead, contentLength);
                    }
                });
    }

    /**
     * Blocks until the Ca existence check answers.
     */
    @Override public boolean checkFileInCa(String path, UploadContext context) {
        PlainActionFuture<Boolean> actionFuture = PlainActionFuture.newFuture();
        checkFileInCa(path, context, actionFuture);
        return actionFuture.actionGet();
    }

    /**
     * Hashes the local file and asks the Ca endpoint whether a file with that md5 exists. A reply
     * without a "file" object counts as not existing.
     */
    @Override
    public Cancelable checkFileInCa(String path, UploadContext context,
                                    ActionListener<Boolean> listener) {
        String url = CaUrls.h5AppDetectFileExistUrl();
        String md5 = MD5Util.getFileMd5WithNoException(new File(path));
        return tokenRetriever.httpTokenService(
                new PostRequest().url(url).addParam("md5", md5),
                new SJModelListener<Boolean>(listener) {
                    @Override public Boolean convert(SJModel sjModel, Attributes attributes)
                            throws IOException {
                        IMapObject file = sjModel.asMapObject("file");
                        return file != null ? file.getBoolean("exist", false) : Boolean.valueOf(false);
                    }
                });
    }

    /**
     * Fills in the md5 only when the caller left it null, then lets tokenService supply the token.
     * The lambda stores the token on caUpload and runs the upload synchronously, forwarding
     * progress only when the listener is a ProgressListener.
     */
    @Override public Cancelable upload2Ca(final String path, final CaUpload caUpload,
                                          final UploadContext context,
                                          final ActionListener<Resource> listener) {

        String url = CaUrls.h5AppFileUploadUrl();
        if (caUpload.getMd5() == null) {
            caUpload.setMd5(MD5Util.getFileMd5WithNoException(new File(path)));
        }
        return tokenRetriever.tokenService(
                token -> {
                    caUpload.setAccessToken(token);
                    return new PostRequest().url(url)
                            .params(ReflectUtils.bean2Map(caUpload))
                            .listenRequestProgress(true)
                            .formUpload(Collections.singletonList(new UploadKeyFile(new File(path))))
                            .execute(new StringConvert(), new ProgressListenerAdapter<String>() {
                                @Override
                                public void onProgress(long bytesRead, long contentLength) {
                                    if (listener instanceof ProgressListener) {
                                        ((ProgressListener) listener).onProgress(bytesRead, contentLength);
                                    }
                                }
                            });
                },
                new SJModelListener<Resource>(listener) {
                    @Override
                    public Resource convert(SJModel sjModel, Attributes attributes) throws IOException {
                        // The upload counts as successful only if the server returned a non-blank
                        // id and the local file still exists. The id is then mapped to the file
                        // name in the cache strategy; any other reply becomes an IOException.
                        String id = sjModel.asMapObject().getString("id");
                        File uploadFile = new File(path);
                        Resource resource = null;
                        if (!Strings.isBlank(id) && uploadFile.exists()) {
                            mCacheStrategy.updateIdMapping(id, uploadFile.getName());
                            resource = new Resource();
                            resource.setFile(uploadFile);
                            resource.setFileId(id);
                        }
                        if (resource == null) {
                            throw new IOException("upload2Ca unexcepted server response");
                        }
                        return resource;
                    }
                });
    }

    /**
     * The ticket is passed on as it is and may be null when no user is logged in; the same holds
     * for the source-id variant below.
     */
    @Override public String getCaFileUrlById(String fileId) {
        String ticket = jimContext.getAttribute("user.ticket", String.class);
        String mac = settings.driveInfo().mac();
        return CaUrls.h5AppFileDownloadUrlWithId(fileId, ticket, mac);
    }

    @Override public String getCaFileUrlBySourceId(String sourceId) {
        String ticket = jimContext.getAttribute("user.ticket", String.class);
        String mac = settings.driveInfo().mac();
        return CaUrls.h5AppIconUrlWithSourceId(sourceId, ticket, mac);
    }

    /**
     * Each call asks nlbService for its own random server, so a URI and a port taken from separate
     * calls need not come from the same server.
     */
    @Override public String getImResourceUri(boolean https) {
        return https ? nlbService.randomResourceServer().httpsPostUrl()
                : nlbService.randomResourceServer().httpPostUrl();
    }

    @Override public int getImResourcePort(boolean https) {
        return https ? nlbService.randomResourceServer().getHttpsPort()
                : nlbService.randomResourceServer().getHttpPort();
    }

    /**
     * Uploads the given files to an arbitrary URL with the context's headers and cookies, and tags
     * the request with that URL. The raw response text is returned together with the uploaded
     * files in a ContentResource; no traffic is recorded here.
     */
    @Override public Cancelable upload2GivenServer(String url, List<UploadKeyFile> uploadList,
                                                   final UploadContext context,
                                                   Map<String, Object> params,
                                                   final ActionListener<Resource> listener) {
        PostRequest request = new PostRequest().url(url);
        request.headers(context.headers());
        request.tempCookies(context.cookies());
        return request.params(params).formUpload(uploadList).listenRequestProgress(true).tag(url)
                .enqueue(new ProgressListener<String>() {
                    @Override public void onProgress(long bytesRead, long contentLength) {
                        if (listener instanceof ProgressListener) {
                            ((ProgressListener) listener).onProgress(bytesRead, contentLength);
                        }
                    }

                    @Override public void onResponse(String content) {
                        listener.onResponse(
                                new ContentResource(getFileList(uploadList), content));
                    }

                    @Override public void onFailure(Throwable e) {
                        listener.onFailure(e);
                    }
                });
    }

    /**
     * Runs synchronously on the calling thread; transport errors propagate as IOException, and the
     * raw response text is wrapped in an SJModel.
     */
    @Override
    public SJModel checkUploadStatus(String ticket, String mac, String id, String md5)
            throws IOException {
        String data = new PostRequest().url(nlbService.imResourceUrl(uploadStatusUrl))
                .addParam("ticket", ticket).addParam("mac", mac).addParam("id", id)
                .addParam("md5", md5).execute(new StringConvert());
        return new SJModel(data);
    }

    /**
     * A null list gives an empty list; otherwise the files keep the order of the upload entries.
     */
    private List<File> getFileList(List<UploadKeyFile> uploadList) {
        List<File> result = new ArrayList<>();
        if (uploadList != null) {
            for (UploadKeyFile keyFile : uploadList) {
                result.add(keyFile.getFile());
            }
        }
        return result;
    }

    /**
     * Returns true only when "id" is found in params or, failing that, in infoMap; the exception
     * from assertNotNull is turned into false.
     */
    private boolean checkBpUploadParams(Map<String, Object> params, Map<String, Object> infoMap) {
        boolean ok = false;
        try {
            assertNotNull("id", params, infoMap);
            ok = true;
        } catch (Exception e) {
        }
        return ok;
    }

    /**
     * 非分块上传的必要参数校验
     */
    private boolean checkUploadParams(Map<String, Object> params, Map<String, Object> infoMap) {
        // The keys are checked in order and the first missing one stops the check, with the
        // exception swallowed into a false result.
        boolean ok = false;
        try {
            assertNotNull("length", params, infoMap);
            assertNotNull("fileName", params, infoMap);
            assertNotNull("fileType", params, infoMap);
            assertNotNull("md5", params, infoMap);
            ok = true;
        } catch (Exception e) {
        }
        return ok;
    }

    /**
     * params is searched first and infoMap is the fallback, so a key mapped to null in params
     * still falls back. The call throws only when neither map gives a non-null value.
     */
    private Object assertNotNull(String key, Map<String, Object> params,
                                 Map<String, Object> infoMap) throws Exception {
        Object value = null;
        if (params != null) {
            value = params.get(key);
        }
        if (value == null) {
            if (infoMap != null) {
                value = infoMap.get(key);
            }
            if (value == null) {
                throw new Exception("upload params " + key + " is null...check it...");
            }
        }
        return value;
    }

    /**
     * One listener serves one download. resultFile starts as the expected path and is reassigned
     * to whichever file must be deleted if the download later fails.
     */
    private class DlListener implements ProgressListener<AttributeModel<File>> {

        private ActionListener<Resource> listener;
        private DlSetup dlSetup;
        private String dlDir;
        private File resultFile;

        private DlListener(ActionListener<Resource> listener, DlSetup dlSetup, String dlDir,
                           String predictName) {
            this.listener = listener;
            this.dlSetup = dlSetup;
            this.dlDir = dlDir;
            this.resultFile = new File(dlDir, predictName);
        }

        /**
         * Checks the md5, records traffic, renames the temporary file to its expected name and, if
         * asked, to the name from the response header. It then stores the file through the cache
         * strategy and reports it with the setup's fileId.
         */
        @Override public void onResponse(AttributeModel<File> attributeModel) {
            Attributes attributes = attributeModel.getAttributes();
            String md5 = uniqueHeader(attributes, "md5");
            File tempNamedFile = attributeModel.getModel();
            // A missing md5 header fails the check just as a mismatch does. resultFile is pointed
            // at the temporary file so that onFailure deletes the bad download.
            if (dlSetup.isCheckDlMd5()) {
                String dlFileMd5 = MD5Util.getFileMd5WithNoException(tempNamedFile);
                if (md5 == null || !md5.equals(dlFileMd5)) {
                    resultFile = tempNamedFile;
                    this.onFailure(new IOException(
                            "文件md5校验失败，服务器返回md5=" + md5 + ", 文件真实md5=" + dlFileMd5));
                    return;
                }
            }
            trafficStatsService.recordHttp(
                    Traffic.Type.trafficType(dlSetup.getResourceType(), dlSetup.isThumbnail()),
                    dlSetup.getTrafficRecordId(), dlSetup.getTrafficSessionId());
            // If the rename fails, resultFile becomes the temporary file, so the failure path
            // below deletes what was actually written.
            boolean rename = tempNamedFile.renameTo(resultFile);
            if (!rename) {
                resultFile = tempNamedFile;
            }
            // The header name is tried only after the first rename succeeded. It must stay inside
            // dlDir and goes through the same conflict policy. If it names the current file,
            // nothing is renamed. If the second rename fails, rename is false and the file from
            // the first rename is deleted.
            if (rename && dlSetup.getDlNameRule() == DlNameRule.PARSE_HTTP_HEADER) {
                String httpHeaderName = fileNameHeader(attributes);
                if (httpHeaderName != null) {
                    try {
                        checkNameInDir(dlDir, httpHeaderName);
                        if (!new File(dlDir, httpHeaderName).getCanonicalFile()
                                .equals(resultFile.getCanonicalFile())) {
                            httpHeaderName =
                                    validateDlSetupName(dlDir, httpHeaderName, dlSetup);
                            File file = new File(dlDir, httpHeaderName);
                            rename = resultFile.renameTo(file);
                            if (rename) {
                                resultFile = file;
                            }
                        }
                    } catch (Exception e) {
                        this.onFailure(e);
                        return;
                    }
                }
            }
            if (!rename) {
                this.onFailure(new JimException("下载文件失败，#onResponse,Rename failed!!!"));
            } else {
                ResourceCacheStrategy strategy = mCacheStrategy;
                DlSetup dlSetup = this.dlSetup;
                // The cache strategy receives an empty string instead of null when the server sent
                // no md5 header.
                if (md5 == null) {
                    md5 = "";
                }
                strategy.saveResourceFromServer(dlSetup, md5, resultFile);
                Resource resource = new Resource();
                resource.setFile(resultFile);
                resource.setFileId(dlSetup.getFileId());
                listener.onResponse(resource);
            }
        }

        /**
         * Every failure, including the ones raised inside onResponse, deletes the current
         * resultFile before the caller is notified.
         */
        @Override public void onFailure(Throwable e) {
            deleteFileOnException(resultFile, this.listener, e);
        }

        /**
         * Progress reaches the caller only when its listener is also a ProgressListener; otherwise
         * it is dropped.
         */
        @Override public void onProgress(long bytesRead, long contentLength) {
            if (listener instanceof ProgressListener) {
                ((ProgressListener) listener).onProgress(bytesRead, contentLength);
            }
        }
    }
}
