/*
 * Download-only builder that also stores a plain View; build passes it, with the inherited fields,
 * to MsgOrFileViewDownloadOnlyRequest.
 */
package com.ixlaren.memobile.image.request;

import android.view.View;

import com.ixlaren.mmbusinesslogiclayer.http.loader.GenericDownloadRequest;
import com.ixlaren.mmbusinesslogiclayer.http.loader.MsgOrFileDownloadOnlyBuilder;
import com.ixlaren.resource.model.DlSetup;

public class MsgOrFileViewDownloadOnlyBuilder extends MsgOrFileDownloadOnlyBuilder{
    private View view;

    public MsgOrFileViewDownloadOnlyBuilder view(View view){
        this.view = view;
        return this;
    }

    @Override
    public GenericDownloadRequest build() {
        // setup() is turned into a DlSetup once per build.
        DlSetup dlSetup = setup().build();
        return new MsgOrFileViewDownloadOnlyRequest(msgId, progressListener, requestOption, dlSetup, view, loaderExtra);
    }
}
