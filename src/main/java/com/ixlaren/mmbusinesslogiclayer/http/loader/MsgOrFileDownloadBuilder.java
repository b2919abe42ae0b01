/*
 * Builder for downloads addressed by a file id and extension, optionally tied to a message id;
 * build() turns the collected options into a request.
 */
package com.ixlaren.mmbusinesslogiclayer.http.loader;

import com.ixlaren.resource.model.DlSetup;

public class MsgOrFileDownloadBuilder<T extends MsgOrFileDownloadBuilder> extends GenericDownloadBuilder<T> {

    protected String msgId;
    protected String fileId;
    protected String ext;

    @Override
    public GenericDownloadRequest build() {
        // msgId goes to the request directly and not into the DlSetup, while fileId and ext reach
        // the setup through the overridden setup().
        DlSetup setup = setup().build();
        return new MsgOrFileDownloadOnlyRequest(msgId, progressListener, requestOption, setup, loaderExtra);
    }

    public T fileId(String value) {
        this.fileId = value;
        return (T) this;
    }

    public T msgId(String value) {
        this.msgId = value;
        return (T) this;
    }

    public T ext(String value) {
        this.ext = value;
        return (T) this;
    }

    @Override
    protected DlSetup.Builder setup() {
        // Adds the file id and extension on top of the shared fields set by the base builder.
        return super.setup().id(fileId)
                .ext(ext);
    }
}
