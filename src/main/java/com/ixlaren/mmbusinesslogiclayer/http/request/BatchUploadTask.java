/*
 * Specializes the batch upload for UploadHolder items, choosing by the holder's upload category
 * (ORDINARY, IM or CA) in each of the three steps. The pre-check asks ResourceService whether IM
 * or CA files already exist. getLength sums the on-disk sizes of every file to send, and doUpload
 * calls the matching service upload with a DefaultTaskListener wrapped around the per-item
 * listener. For IM, the file id found in the pre-check becomes the bp id of the real upload.
 */
package com.ixlaren.mmbusinesslogiclayer.http.request;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.ixlaren.addressBook.dao.FavoriteDao;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.http.request.UploadKeyFile;
import com.ixlaren.mmbusinesslogiclayer.http.DefaultTaskListener;
import com.ixlaren.mmbusinesslogiclayer.http.ex.UploadException;
import com.ixlaren.mmbusinesslogiclayer.http.upload.CaUploadContext;
import com.ixlaren.mmbusinesslogiclayer.http.upload.ImUploadContext;
import com.ixlaren.mmbusinesslogiclayer.http.upload.OrdinaryUploadContext;
import com.ixlaren.mmbusinesslogiclayer.http.upload.UploadHolder;
import com.ixlaren.resource.model.ImBpUpload;
import com.ixlaren.resource.model.ImUpload;
import com.ixlaren.resource.model.ImUploadCheck;
import com.ixlaren.resource.model.Resource;
import com.ixlaren.resource.service.ResourceService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 批量处理上传任务的服务类任务，内部处理包含网络问题及接口处理问题
 */
public class BatchUploadTask<R> extends AbsBatchUploadTask<UploadHolder<R>> {

    private ResourceService service;
    private FavoriteDao favoriteService;

    /**
     * @param uploads 指定上传的任务列表
     */
    public BatchUploadTask(@NonNull List<UploadHolder<R>> uploads) {
        super(uploads);
        service = getService(ResourceService.class);
        favoriteService = getService(FavoriteDao.class);
    }

    /**
     * 上传之前的检查，按上传类别分别检查文件是否已存在
     */
    @Override
    protected Pair<Resource, Boolean> checkBeforeUpload(UploadHolder uploadHolder) {
        Pair<Resource, Boolean> pair = null;
        // If the category matches none of the cases, pair stays null and the caller's read of
        // pair.first throws, which the batch records as a pre-check failure.
        switch (uploadHolder.getUploadObj().getCategory()) {
            case ORDINARY:
                // 普通上传不做上传前检查
                pair = new Pair<Resource, Boolean>(null, false);
                break;
            case IM:
                ImUploadCheck check = service.checkFileInIm(((ImUploadContext) uploadHolder.getUploadObj()).getPath()
                        , ((ImUploadContext) uploadHolder.getUploadObj()).getInteractObj()
                        , ((ImUploadContext) uploadHolder.getUploadObj()).getContext());
                if (check == null) {
                    pair = new Pair<Resource, Boolean>(null, false);
                } else {
                    // The item is skipped only when this resource has file id and file and the
                    // file is reported as existing; otherwise the resource's file id is still kept
                    // as bp id for the IM upload.
                    pair = new Pair<Resource, Boolean>(check.getResource(), check.isFileExist());
                }
                break;
            case CA:
                CaUploadContext caUploadContext = (CaUploadContext) uploadHolder.getUploadObj();
                boolean success = service.checkFileInCa(caUploadContext.getPath(), caUploadContext.getContext());
                // The resource is always null here, so a CA item is uploaded whatever the check
                // returns and gets no bp id.
                pair = new Pair<>(null, success);
                break;
        }
        return pair;
    }

    /**
     * 获取上传队列中的文件总长（字节数）
     *
     * @param ready2Upload 需要上传的任务实体队列
     * @return 上传文件的长度
     */
    @Override
    protected long getLength(List<UploadHolder<R>> ready2Upload) {
        long totalLen = 0;
        for (UploadHolder<R> uploadHolder : ready2Upload) {
            List<String> paths = new ArrayList<>();
            switch (uploadHolder.getUploadObj().getCategory()) {
                case ORDINARY:
                    OrdinaryUploadContext contextFiles = (OrdinaryUploadContext) uploadHolder.getUploadObj();
                    List<UploadKeyFile> uploadList = contextFiles.getUploadList();
                    for (UploadKeyFile uploadKeyFile : uploadList) {
                        // Every file of an ordinary upload counts toward the total, while IM and
                        // CA items contribute one path each.
                        paths.add(uploadKeyFile.getFile().getAbsolutePath());
                    }
                    break;
                case IM:
                    ImUploadContext imContext = (ImUploadContext) uploadHolder.getUploadObj();
                    paths.add(imContext.getPath());
                    break;
                case CA:
                    CaUploadContext caContext = (CaUploadContext) uploadHolder.getUploadObj();
                    paths.add(caContext.getPath());
                    break;
            }
            for (String path : paths) {
                // File.length() returns 0 for a missing file, so missing files add nothing; if all
                // are missing, the caller fails every queued item.
                totalLen += new File(path).length();
            }
        }
        return totalLen;
    }

    /**
     * 按上传类别调用不同的网络请求接口，执行上传
     */
    @Override
    protected Cancelable doUpload(UploadHolder<R> model, String bpId, ProgressListener<Resource> listener) {
        Cancelable call = null;
        switch (model.getUploadObj().getCategory()) {
            case ORDINARY:
                OrdinaryUploadContext ordinaryContext = (OrdinaryUploadContext) model.getUploadObj();
                call = service.upload2GivenServer(ordinaryContext.getUrl(), ordinaryContext.getUploadList(), ordinaryContext.getContext(), ordinaryContext.getInteractObj(),
                        new DefaultTaskListener(listener));
                break;
            case IM:
                ImUploadContext imContext = (ImUploadContext) model.getUploadObj();
                // A null bp id is reported synchronously through onFailure and call stays null,
                // which still counts the item down in the batch latch.
                if (bpId == null) {
                    listener.onFailure(new UploadException("im 上传前bp id 为空！"));
                } else {
                    ImUpload imUpload = imContext.getInteractObj();
                    // Ticket and mac come from the caller's ImUpload, while the bp id comes from
                    // the pre-check.
                    ImBpUpload realImUpload = new ImBpUpload(imUpload.getTicket()
                            , imUpload.getMac()
                            , bpId
                            , 0L);
                    call = service.upload2Im(imContext.getPath(), realImUpload, imContext.getContext(), new DefaultTaskListener(listener));
                }
                break;
            case CA:
                CaUploadContext caContext = (CaUploadContext) model.getUploadObj();
                call = service.upload2Ca(caContext.getPath(), caContext.getInteractObj(), caContext.getContext(), new DefaultTaskListener(listener));
                break;
        }
        return call;
    }
}
