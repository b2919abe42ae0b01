/*
 * Describes an upload of one local file to the IM server. The ImUpload built in the constructor
 * carries the current ticket, the device mac, the file name, extension, length and MD5. The path
 * and the owning message type are kept for the upload step.
 */
package com.ixlaren.mmbusinesslogiclayer.http.upload;

import com.ixlaren.common.util.MD5Util;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.resource.model.ImUpload;
import com.ixlaren.settings.Settings;

import java.io.File;

/**
 * 上传到IM服务器，交互对象为ImUpload：票据、mac、文件名、类型、长度及md5，
 * 上传前用它检查文件是否已存在（add.do），再以返回的id断点上传
 */
public class ImUploadContext extends UploadCategory<ImUpload> {
    private final String path;
    private final int msgType;

    /**
     * @param path    文件路径
     * @param msgType 文件所属消息的类型，-1表示不属于消息
     */
    public ImUploadContext(String path, int msgType) {
        super(Category.IM, create(path));
        this.path = path;
        this.msgType = msgType;
    }

    /**
     * Runs inside the constructor. It reads the ticket from TempStatus and the mac from Settings
     * at that moment, and hashes the file's contents for the MD5. The object therefore reflects
     * the state at construction, and building it costs time proportional to the file size.
     */
    private static ImUpload create(String path) {
        File file = new File(path);
        ImUpload imUpload = new ImUpload();
        imUpload.setTicket(TempStatus.get().getTicket());
        imUpload.setMac(MMClient.get().getJimInstance(Settings.class).driveInfo().mac());
        imUpload.setFileName(file.getName());
        imUpload.setFileType(UploadFiles.ext(file));
        imUpload.setLength(file.length());
        imUpload.setMd5(MD5Util.getFileMd5WithNoException(file));
        return imUpload;
    }

    public String getPath() {
        return path;
    }

    public int getMsgType() {
        return msgType;
    }
}
