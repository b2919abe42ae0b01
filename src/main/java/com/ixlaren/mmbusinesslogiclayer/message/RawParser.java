/*
 * Base for attachment messages whose body describes a file. build turns a file path into the
 * shared attachment fields through FileSupport.parseFile, using the type's default extension, and
 * subclasses extend that result in buildSendContent. transform and untransformed move the id,
 * name, extension and length between a body map and a FileBean created by the subclass's
 * newInstance.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import android.support.annotation.NonNull;
import android.support.annotation.CallSuper;

import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.http.SimpleFileInfo;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.FileBean;
import com.ixlaren.mmbusinesslogiclayer.utils.FileSupport;

import java.util.HashMap;
import java.util.Map;

/**
 * 附件类消息
 */

public abstract class RawParser<T extends FileBean> extends AbstractParser<T> {

    public static final String RAW_PATH = "filePath";

    public static final String ATTACH_NAME = "attachName";

    public static final String ATTACH_ID = "attachId";

    public static final String ATTACH_EXT = "attachExt";

    public static final String LENGTH = "length";

    /**
     * Defaults to true when the caller leaves it out of params.
     */
    public static final String ALWAYS_COPY_RAW = "ALWAYS_COPY_RAW";

    @CallSuper
    public Map<String, Object> build(SimpleMap params) {
        Map<String, Object> request = new HashMap<>();
        String filePath = params.getString(RAW_PATH,null);
        SimpleFileInfo simpleFileInfo = FileSupport.parseFile(filePath,MsgType.getDefaultExt(getMsgType()));   //use default ext
        // When parsing fails the map comes back empty, with no path or attachment keys, and
        // subclasses such as ImageParser still add their own keys to it.
        if (simpleFileInfo == null){
            VLogger.d("raw parser failed....parse path=="+filePath);
            return request;
        }
        request.put(RawParser.RAW_PATH, filePath);
        // The attachment id comes from params, not from the file, and is null when absent.
        request.put(RawParser.ATTACH_ID, params.getString(ATTACH_ID,null));
        request.put(RawParser.ATTACH_NAME, simpleFileInfo.getFileName());
        request.put(RawParser.ATTACH_EXT, simpleFileInfo.getFileType());
        request.put(RawParser.LENGTH, simpleFileInfo.getLength());
        request.put(RawParser.ALWAYS_COPY_RAW,params.getBoolean(ALWAYS_COPY_RAW,true));
        return request;
    }

    @Override
    public T transform(@NonNull Map<String, Object> srcContent) {
        SimpleMap body = new SimpleMap(srcContent);
        T fileBean = newInstance();
        String attachId = body.getString(ATTACH_ID);
        String attachName = body.getString(ATTACH_NAME);
        String attachExt = body.getString(ATTACH_EXT);
        // The length is read as a double and cast to long, so a fractional value is truncated.
        long length = (long) body.getDouble(LENGTH);
        fileBean.setFileId(attachId);
        fileBean.setFileName(attachName);
        fileBean.setExtension(attachExt);
        fileBean.setFileLength(length);
        return fileBean;
    }

    @Override
    public Map<String, Object> untransformed(@NonNull T srcModel) {
        // Only the four file fields are written; the raw path and the copy flag are not carried
        // back.
        Map<String, Object> request = new HashMap<>();
        request.put(ATTACH_ID, srcModel.getFileId());
        request.put(ATTACH_NAME, srcModel.getFileName());
        request.put(ATTACH_EXT, srcModel.getExtension());
        request.put(LENGTH, srcModel.getFileLength());
        return request;
    }

    /**
     * Called once per transform to give a fresh bean of the subclass's type.
     */
    protected abstract T newInstance();
}
