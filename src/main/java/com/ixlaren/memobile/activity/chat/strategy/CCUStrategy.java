/*
 * Image variant of the copy-and-upload flow: instead of a plain copy, it compresses the file named
 * by the body's "filePath" key, stores the compressed file's size under "length", and hands that
 * file's path to the inherited doUpload, which reports progress and then completion or an error.
 */
package com.ixlaren.memobile.activity.chat.strategy;

import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.utils.FileSupport;

import java.io.File;

import rx.Observable;

public class CCUStrategy extends CUStrategy {

    @Override
    public Observable<Holder> apply(Message message, boolean trace) {
        return Observable.just((String) message.getMessage().get("filePath"))
                .concatMap(path -> Observable.fromCallable(() -> {
                    File file = imgCompressOperation(path, message);
                    if (file != null && file.exists()) {
                        message.getMessage().put("length", file.length());
                    }
                    return file;
                })).concatMap(file -> doUpload(message, file.getAbsolutePath()));
    }

    /**
     * The compression target is the resource type for the message's type, with the "attachExt"
     * extension and the consumed ALWAYS_COPY_RAW flag passed along.
     */
    private File imgCompressOperation(String path, Message message) throws Exception {
        return FileSupport.imgCompressOperation(path, PathManager.get().getResourceType(MsgType.create(message.getMsgType())), getMessageExtFiled(message), isAlwaysCopy(message));
    }
}
