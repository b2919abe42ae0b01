/*
 * Declares the resource operations: finding, deleting and naming cached files, storing
 * id-to-local-file mappings (IdMapping) and file receive records (FileRecv), and downloading and
 * uploading through either a callback form that returns a Cancelable or a blocking overload.
 * ResourceCacheStrategy drives the naming and mapping members. It builds cache keys with
 * thumbnailProtocol, autoNameRuleByUrl and autoNameRuleByFileId, and writes them with
 * createIdMapping or createFileRecv after a download. Later it reads them back with
 * loadIdMappingById or loadFileRecvById and resolves the stored local id with findResourceById.
 */
package com.ixlaren.resource.service;

import com.ixlaren.api.ActionListener;
import com.ixlaren.global.model.SJModel;
import com.ixlaren.http.Cancelable;
import com.ixlaren.http.request.UploadKeyFile;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.CaUpload;
import com.ixlaren.resource.model.DlSetup;
import com.ixlaren.resource.model.FileRecv;
import com.ixlaren.resource.model.IdMapping;
import com.ixlaren.resource.model.ImBpUpload;
import com.ixlaren.resource.model.ImUpload;
import com.ixlaren.resource.model.ImUploadCheck;
import com.ixlaren.resource.model.Resource;
import com.ixlaren.resource.model.UploadContext;
import com.ixlaren.resource.service.impl.ResourceCacheStrategy;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public interface ResourceService {
    /**
     * Load a resource from given local id and {@link ResourceType}
     *
     * @param localId
     * @param userId
     * @param thumbnail
     * @param resourceType
     * @return
     */
    public Resource findResourceById(String localId, String userId, boolean thumbnail, ResourceType resourceType);

    /**
     * ResourceCacheStrategy calls this overload with a null userId when it resolves a local id
     * read from an IdMapping or FileRecv entry.
     */
    public Resource findResourceById(String localId, String userId, ResourceType resourceType);

    /**
     * ResourceCacheStrategy calls this for URL downloads whose name rule is neither GIVEN_NAME nor
     * PARSE_HTTP_HEADER, passing the key built by thumbnailProtocol.
     */
    public Resource findResourceByUrl(String url, ResourceType resourceType);

    public String getResourceDir(ResourceType resourceType, boolean thumbnail);

    public boolean deleteResourceById(String localId, String userId, boolean thumbnail, ResourceType resourceType);

    public boolean deleteResourceById(String localId, String userId, ResourceType resourceType);


    public String getCaFileUrlById(String caUrl);

    public String getCaFileUrlBySourceId(String originUrl);

    public boolean deleteImgById(String imgId, String userId, ResourceType resourceType);

    public boolean deleteResourceByUrl(String url, ResourceType resourceType);

    /**
     * The fileId passed in is the DlSetup's override keyword when one is set, otherwise its file
     * id, together with the DlSetup's extension and thumbnail flag.
     */
    public String autoNameRuleByFileId(String fileId, String ext, boolean thumbnail);

    /**
     * ResourceCacheStrategy applies this both when saving a PARSE_HTTP_HEADER URL mapping and when
     * loading one, so the key written and the key looked up go through the same normalisation.
     */
    public String autoNameRuleByUrl(String url);

    public List<IdMapping> loadAllIdMapping();

    public IdMapping loadIdMappingById(String id);


    /**
     * ResourceCacheStrategy never calls this when the file id or the local id is blank.
     */
    public IdMapping createIdMapping(IdMapping idMapping);


    public void deleteIdMappingById(String id);

    public List<FileRecv> loadAllFileRecv();

    public List<FileRecv> loadRecentlyFileRecv(long second, TimeUnit timeUnit);

    public FileRecv loadFileRecvById(String id);

    public FileRecv createFileRecv(FileRecv fileRecv);

    public void deleteFileRecvById(String id);

    /**
     * Callback form of the download; the blocking overload below returns the Resource directly.
     */
    public Cancelable getFileByDlSetup(DlSetup caDlSetup, ActionListener<Resource> handler);

    public Resource getFileByDlSetup(DlSetup caDlSetup);

    public Cancelable checkFileInCa(final String originFileId, UploadContext context, final ActionListener<Boolean> handler);

    public boolean checkFileInCa(final String originFileId, UploadContext context);


    /**
     * @return to unsubscribe
     */
    public Cancelable upload2Ca(final String originFileId, CaUpload caUpload, UploadContext context, final ActionListener<Resource> handler);

    public Cancelable upload2GivenServer(final String originFileId, List<UploadKeyFile> paramsFile, UploadContext context, Map<String, Object> params, final ActionListener<Resource> handler);

    /**
     * @return to unsubscribe
     */
    public Cancelable checkFileInIm(String fileId, ImUpload imUpload, UploadContext uploadContext, final ActionListener<ImUploadCheck> handler);

    public ImUploadCheck checkFileInIm(String fileId, ImUpload imUpload, UploadContext uploadContext);

    /**
     * @return to unsubscribe
     */
    public Cancelable upload2Im(final String originFileId, ImBpUpload imBpUpload, UploadContext uploadContext, final ActionListener<Resource> handler);

    public int getImResourcePort(boolean includeProtocol);

    public String getImResourceUri(boolean includeProtocol);

    /**
     * Turns a cache keyword and the thumbnail flag into the cache key under which IdMapping and
     * FileRecv entries are stored and looked up.
     */
    public String thumbnailProtocol(String fileId, boolean isThumbnail);

    public SJModel checkUploadStatus(String localFileId, String userId, String resourceType, String isThumbnail) throws IOException;


    /**
     * The returned strategy holds a reference back to this service and calls its naming and
     * mapping members.
     */
    public ResourceCacheStrategy getResourceCacheStrategy();
}
