/*
 * Turns the builder's setup into a DlSetup and packs it with the message id, listener, options and
 * extras into a MsgOrFileDownloadOnlyRequest.
 */
package com.ixlaren.mmbusinesslogiclayer.http.loader;

import com.ixlaren.resource.model.DlSetup;

/**
 * <pre>
 * 描述:
 *  只下载文件,不上传到FgImage的消息下载Builder
 * </pre>
 *
 */
public class MsgOrFileDownloadOnlyBuilder extends MsgOrFileDownloadBuilder<MsgOrFileDownloadOnlyBuilder> {

    @Override
    public GenericDownloadRequest build() {
        DlSetup dlSetup = setup().build();
        return new MsgOrFileDownloadOnlyRequest(msgId,progressListener,requestOption,dlSetup,loaderExtra);
    }
}
