/*
 * Parser for file messages. The preview is the file label followed by the title, passed through
 * the shared group and self-destruct helper. buildSendContent extends the common raw-file map with
 * a title copied from attachName, the MD5 of the file at "filePath" and the group-file flag.
 * transform and untransformed map title, md5 and isGroupFile to and from FileBean's name, MD5 and
 * group flag.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import android.support.annotation.NonNull;

import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.mmbusinesslogiclayer.message.bean.FileBean;
import com.ixlaren.mmbusinesslogiclayer.utils.FileSupport;

import java.util.Map;

public class FileParser extends RawParser<FileBean> {
    private static final String FILE_TYPE = "[文件]";
    public static final String TITLE = "title";
    public static final String FILE_MD5 = "md5";
    /**
     * Body key for the group-file flag. ChatBuilder's Raw.groupFile sets it and Forward.build
     * removes it.
     */
    public static final String GROUP_FILE = "isGroupFile";

    @Override
    public MsgType getMsgType() {
        return MsgType.FILE;
    }

    @Override
    public String buildSessionDisplay(Message message) {
        return displayGroupAndCallbackIfNeed(message, displayNameForSession(message.getMessage()));
    }

    @Override
    public String buildDisplaySession(ChatBean chatBean) {
        return displayGroupAndCallbackIfNeed(chatBean, displayNameForSession(chatBean.getMessageBody()));
    }

    @Override
    public Map<String, Object> buildSendContent(SimpleMap messageBody) {
        // Starts from the map RawParser's build derives from the body, and the keys below are
        // added to it.
        Map<String, Object> requestMap = build(messageBody);
        // 文件需要title字段
        requestMap.put(TITLE, requestMap.get("attachName"));
        // 文件需要md5
        String filePath = messageBody.getString("filePath", null);
        String md5 = FileSupport.force2getFileMd5(filePath);
        requestMap.put(FILE_MD5, md5);
        // A body without the flag is sent as not a group file.
        requestMap.put(GROUP_FILE, messageBody.getBoolean(GROUP_FILE, false));
        return requestMap;
    }

    /**
     * Example: title "a.pdf" gives "[文件]a.pdf". A null body or missing title gives only "[文件]".
     */
    private String displayNameForSession(Map<String, Object> body) {
        String title = "";
        if (body != null) {
            String name = (String) body.get(TITLE);
            if (name != null) {
                title = name;
            }
        }
        return FILE_TYPE + title;
    }

    @Override
    public FileBean transform(@NonNull Map<String, Object> src) {
        SimpleMap messageBody = new SimpleMap(src);
        // The base fields come from RawParser, and only the file-specific fields are set below.
        FileBean destModel = super.transform(src);

        String title = messageBody.getString(TITLE);
        String md5 = messageBody.getString(FILE_MD5);

        destModel.setFileMD5(md5);
        destModel.setFileName(title);
        destModel.setGroupFile(messageBody.getBoolean(GROUP_FILE, false));
        return destModel;
    }

    @Override
    public Map<String, Object> untransformed(@NonNull FileBean src) {
        Map<String, Object> map = super.untransformed(src);
        map.put(TITLE, src.getFileName());
        map.put(FILE_MD5, src.getFileMD5());
        // Writes the same three keys that transform reads, so a FileBean survives a round trip
        // through the map.
        map.put(GROUP_FILE, src.isGroupFile());
        return map;
    }

    @Override
    protected FileBean newInstance() {
        return new FileBean();
    }
}
