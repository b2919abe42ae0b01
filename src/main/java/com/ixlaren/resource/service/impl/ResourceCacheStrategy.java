package com.ixlaren.resource.service.impl;

import com.ixlaren.common.Strings;
import com.ixlaren.common.log.JimLog;
import com.ixlaren.common.util.MD5Util;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.DlNameRule;
import com.ixlaren.resource.model.DlSetup;
import com.ixlaren.resource.model.DlType;
import com.ixlaren.resource.model.FileRecv;
import com.ixlaren.resource.model.IdMapping;
import com.ixlaren.resource.model.Resource;
import com.ixlaren.resource.service.ResourceService;

import java.io.File;

/**
 * After downloading resource package into local disk，we need save IdMapping || FileRecv info
 */
public class ResourceCacheStrategy {

    /**
     * When filter returns true, load replaces every mapping lookup for that download. A null
     * Resource from load means not cached.
     */
    public interface CacheFilter {
        boolean filter(DlSetup dlSetup);

        Resource load(DlSetup dlSetup);
    }

    private ResourceService mResourceService;

    /**
     * @param resourceService
     */
    public ResourceCacheStrategy(ResourceService resourceService) {
        this.mResourceService = resourceService;
    }

    /**
     * get DlSetUp cache key
     * 1. DlNameRule==GIVEN_NAME -> just return fileName
     * 2. DlNameRule== others ->
     * 2.1 if DlType==URL ->just return autoUrlRule(overrideRS or url)
     * 2.2 if DlType!=URL ->just return autoFileIdRule(overrideRS or fileId)
     *
     * @param dlSetup
     * @return
     */
    public String getResourceNameInRule(DlSetup dlSetup) {
        String result = null;
        DlNameRule nameRule = dlSetup.getDlNameRule();
        DlType dlType = dlSetup.getDlType();
        // GIVEN_NAME returns the file name unchanged and ignores any override keyword.
        if (nameRule == DlNameRule.GIVEN_NAME) {
            result = dlSetup.getFileName();
        } else {
            if (dlType == DlType.URL) {
                result = mResourceService.autoNameRuleByUrl(overrideCacheKeyWordByBase(dlSetup));
            } else {
                String ext = dlSetup.getExt();
                boolean thumbnail = dlSetup.isThumbnail();
                result = mResourceService.autoNameRuleByFileId(overrideCacheKeyWordByBase(dlSetup), ext, thumbnail);
            }
        }
        return result;
    }

    /**
     * override cacheKeyWord if set, otherwise origin value
     *
     * @param dlSetup
     * @param originVal
     * @return
     */
    public String overrideCacheKeyWord(DlSetup dlSetup, String originVal) {
        String result = dlSetup.getOverrideCacheKeyword();
        // A blank override counts as unset and falls back to originVal.
        if (!Strings.isBlank(result)) {
            return result;
        }
        return originVal;
    }

    /**
     * override cacheKeyWord if set, otherwise base cache keyword
     *
     * @param dlSetup
     * @return
     */
    public String overrideCacheKeyWordByBase(DlSetup dlSetup) {
        String result = dlSetup.getOverrideCacheKeyword();
        if (Strings.isBlank(result)) {
            result = getBaseResourceCacheKeyword(dlSetup);
        }
        return result;
    }

    /**
     * get resource cache keyword
     * if DlType==URL -> return url,use url as cache key
     * if DlType!=URL -> return fileId,use fileId as cache key
     *
     * @param dlSetup
     * @return
     */
    public String getBaseResourceCacheKeyword(DlSetup dlSetup) {
        DlType dlType = dlSetup.getDlType();
        // Every non-URL type uses the file id, which may be null.
        String result = dlType == DlType.URL ? dlSetup.getUrl() : dlSetup.getFileId();
        return result;
    }

    /**
     * get base cache key
     *
     * @param dlSetup
     * @return
     */
    private String getCacheKeyByBase(DlSetup dlSetup) {
        return getCacheKey(overrideCacheKeyWordByBase(dlSetup), dlSetup.isThumbnail());
    }

    /**
     * get cache key
     *
     * @param cacheKeyword
     * @param isThumbnail
     * @return
     */
    public String getCacheKey(String cacheKeyword, boolean isThumbnail) {
        return mResourceService.thumbnailProtocol(cacheKeyword, isThumbnail);
    }

    /**
     * save resource from server
     * 1. if dlType==IM_OTHERS and dlNameRule==GIVEN_NAME -> updateImFileRec
     * 2. if dlType==CA_OTHERS and dlNameRule==GIVEN_NAME -> updateIdMapping
     * 3. if dlNameRule==PARSE_HTTP_HEADER -> updateIdMapping
     *
     * @param md5      given md md5 string
     * @param saveFile result file to save
     */
    public void saveResourceFromServer(DlSetup dlSetup, String md5, File saveFile) {
        DlType dlType = dlSetup.getDlType();
        DlNameRule nameRule = dlSetup.getDlNameRule();
        // Only these three combinations record anything. Other name rules leave no mapping, so
        // later loads find nothing.
        if (dlType == DlType.IM_OTHERS && nameRule == DlNameRule.GIVEN_NAME) {
            updateImFileRec(md5, saveFile, dlSetup);
        } else if (dlType == DlType.CA_OTHERS && nameRule == DlNameRule.GIVEN_NAME) {
            // Maps the cache key to the saved file name, so a later load finds the file by key.
            updateIdMapping(getCacheKeyByBase(dlSetup), saveFile.getName());
        } else if (nameRule == DlNameRule.PARSE_HTTP_HEADER) {
            String cacheKeyword = getBaseResourceCacheKeyword(dlSetup);
            cacheKeyword = overrideCacheKeyWord(dlSetup, cacheKeyword);
            if (dlSetup.getDlType() == DlType.URL) {
                // The override is applied before the URL is normalised, so an override keyword is
                // stored normalised, as loadResourceFromDisk looks it up.
                cacheKeyword = mResourceService.autoNameRuleByUrl(cacheKeyword);
            }
            String cacheKey = getCacheKey(cacheKeyword, dlSetup.isThumbnail());

            // A null key is skipped here. updateIdMapping also drops blank keys.
            if (cacheKey != null) {
                updateIdMapping(cacheKey, saveFile.getName());
            }
        }
    }

    /**
     * load resource from disk
     * 1. if use cacheFilter and cacheFilter return TRUE
     * 2. if {@link com.ixlaren.resource.model.DlNameRule} is either GIVEN_NAME or PARSE_HTTP_HEADER == loadIdMappingFile
     * 3. if dlType == URL == load by url
     * 4. Not match any of the conditions == null
     *
     * @param dlSetup
     * @param filter
     * @return
     */
    public File loadResourceFromDisk(DlSetup dlSetup, CacheFilter filter) {
        // Returns null whenever nothing is cached. IM types read FileRecv records, while CA and
        // URL types read IdMapping.
        File file = null;
        if (filter != null && filter.filter(dlSetup)) {
            Resource resource = filter.load(dlSetup);
            file = resource == null ? null : resource.getFile();
        } else {
            String cacheKey = getCacheKeyByBase(dlSetup);
            Resource mappingFile = null;
            if (dlSetup.getDlNameRule() == DlNameRule.GIVEN_NAME ||
                    dlSetup.getDlNameRule() == DlNameRule.PARSE_HTTP_HEADER) {
                //根据id映射从硬盘读取文件
                if (dlSetup.getDlType() == DlType.URL) {
                    //格式化URL
                    String configKeyWord = mResourceService.autoNameRuleByUrl(cacheKey);
                    mappingFile = getIdMappingFile(true, configKeyWord, dlSetup.getResourceType());
                } else if (dlSetup.getDlType() == DlType.IM_HEAD || dlSetup.getDlType() == DlType.IM_OTHERS) {
                    mappingFile = getIdMappingFile(false, cacheKey, dlSetup.getResourceType());
                } else if (dlSetup.getDlType() == DlType.CA_ICON || dlSetup.getDlType() == DlType.CA_OTHERS) {
                    mappingFile = getIdMappingFile(true, cacheKey, dlSetup.getResourceType());
                }

            } else {
                //根据url从硬盘读取文件
                if (dlSetup.getDlType() == DlType.URL) {
                    // Name rules other than GIVEN_NAME and PARSE_HTTP_HEADER can only be found for
                    // URL downloads. Other types fall through to null.
                    mappingFile = mResourceService.findResourceByUrl(cacheKey, dlSetup.getResourceType());
                }
            }
            file = mappingFile == null ? null : mappingFile.getFile();
        }
        return file;
    }

    /**
     * 更新文件接收记录
     *
     * @param responseMd5
     * @param renameFile
     * @param dlSetup
     */
    public void updateImFileRec(String responseMd5, File renameFile, DlSetup dlSetup) {
        FileRecv fileRecv = new FileRecv();
        // The file is hashed only when the server sent no md5.
        String fileMd5 = responseMd5 == null ? MD5Util.getFileMd5WithNoException(renameFile) : responseMd5;
        fileRecv.setFileId(getCacheKeyByBase(dlSetup));
        fileRecv.setLocalId(renameFile.getName());
        fileRecv.setMd5(fileMd5);
        fileRecv.setSize(renameFile.length());
        fileRecv.setFromDesc(dlSetup.getFromDesc());
        fileRecv.setCreateTime(System.currentTimeMillis());
        mResourceService.createFileRecv(fileRecv);
    }

    /**
     * update cacheKey and localId
     *
     * @param fileIdOrOverriedId
     * @param localId
     */
    public void updateIdMapping(String fileIdOrOverriedId, String localId) {
        // Incomplete mappings are dropped with only a debug log. Callers get no signal.
        if (Strings.isBlank(fileIdOrOverriedId) || Strings.isBlank(localId)) {
            JimLog.debug("#updateIdMapping, fileId||localId==null");
            return;
        }
        IdMapping idMapping = new IdMapping();
        idMapping.setFileId(fileIdOrOverriedId);
        idMapping.setLocalId(localId);
        mResourceService.createIdMapping(idMapping);
    }

    /**
     * get IdMapping resource file
     * 1. load localId from IdMapping (useIdMapping) or FileRecv
     * 2. load resource by localId
     *
     * @param useIdMapping      true -> use IdMapping instance, false -> use FileRecv
     * @param cachIdOrOverrideId fileId or override id
     * @param resourceType
     * @return
     */
    private Resource getIdMappingFile(boolean useIdMapping, String cachIdOrOverrideId, ResourceType resourceType) {
        Resource resource = null;
        String localId = null;
        if (useIdMapping) {
            IdMapping mapping = mResourceService.loadIdMappingById(cachIdOrOverrideId);
            localId = mapping == null ? null : mapping.getLocalId();
        } else {
            FileRecv onFile = mResourceService.loadFileRecvById(cachIdOrOverrideId);
            localId = onFile == null ? null : onFile.getLocalId();
        }
        // A missing record returns null without touching the disk.
        if (localId != null) {
            // No user id is passed, so lookup relies on localId and resourceType alone.
            resource = mResourceService.findResourceById(localId, null, resourceType);
        }
        return resource;
    }
}
