/*
 * Declares the shared model contract for resource lookup and deletion, received-file records,
 * cache clearing, app version checks and client configuration. Several operations come in pairs: a
 * synchronous form that returns its value, and an asynchronous form that reports through an
 * ActionListener. requestClientConfig returns its result as a SettingConfig bundle. The generic
 * file-type queries take an IMapper so each FileRecv record is converted into the caller's own
 * type before being delivered as a list.
 */
package com.ixlaren.memobile.fragment.webview;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;
import com.ixlaren.nlb.model.NewestApp;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.FileRecv;
import com.ixlaren.resource.model.Resource;
import com.ixlaren.settings.model.SettingModel;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public interface ICommonModel extends IBaseModel {

    boolean deleteImgById(String id, String eventName, ResourceType resType);

    boolean deleteResourceById(String id, String eventName, ResourceType type);

    /**
     * Overload of the three-argument form with an extra isPublic flag; the same pattern applies to
     * findResourceById.
     */
    boolean deleteResourceById(String id, String eventName, boolean isPublic, ResourceType type);

    Resource findResourceById(String id, String eventName, ResourceType type);

    Resource findResourceById(String id, String eventName, boolean isPublic, ResourceType type);

    boolean deleteResourceByUrl(String url, ResourceType type);

    Resource findImReceiveResource(String recvFileId);
    /**
     * Asynchronous counterpart of the lookup above, with the result delivered to the listener
     * instead of returned.
     */
    void findImReceiveResource(final String resourceId, final ActionListener<Resource> l);

    Resource findResourceByUrl(String originUrl, ResourceType resourceType);

    Resource findImReceiveResourceByName(String messageId, String md5);
    void findImReceiveResourceByName(final String messageId, final String md5, final ActionListener<Resource> l);

    Observable<Long> clearAppCache();

    void requestNewestAppVersion(ActionListener<NewestApp> l);

    void clearExpiredLog();

    void saveAsPublic(File src, ActionListener<File> l);

    String getCaUrlByFileId(String fileId);

    String getAppShareUrl();

    String getAppLogoUrl();

    /**
     * Synchronous form returns the bundle directly; the listener overload below delivers the same
     * type asynchronously.
     */
    SettingConfig requestClientConfig();

    void requestClientConfig(ActionListener<SettingConfig> l);

    /**
     * Plain mutable holder: a server id, the setting list, and a flag telling whether the md5
     * changed.
     */
    public static class SettingConfig {
        public String serverId;
        public List<SettingModel> result;
        public boolean md5Changed;

        public SettingConfig(String serverId, List<SettingModel> result, boolean md5Changed) {
            this.serverId = serverId;
            this.result = result;
            this.md5Changed = md5Changed;
        }
    }

    /**
     * The public abstract modifiers here are redundant, since interface methods are implicitly
     * both.
     */
    public abstract void findImReceiveFileTypeById(String imFileId, ActionListener<FileRecv> l);

    public abstract <T> void findAllImReceiveFileType(ActionListener<List<T>> l,
                                       IMapper<FileRecv, T> fileRecvMapper);

    /**
     * Limits results using a span of time given as an amount plus a unit, such as 7 with
     * TimeUnit.DAYS, and maps each record through fileRecvMapper.
     */
    public abstract  <T> void findRecentImReceiveFileType(long time, TimeUnit timeUnit,
                                       ActionListener<List<T>> l,
                                       IMapper<FileRecv, T> fileRecvMapper);
}
