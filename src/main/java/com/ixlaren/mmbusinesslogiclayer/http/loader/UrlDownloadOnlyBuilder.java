/*
 * Collects a URL and feeds it into the DlSetup builder through setup(). As a result, build()
 * produces an UrlDownloadOnlyRequest whose URL is read back from the built setup, not from this
 * field.
 */
package com.ixlaren.mmbusinesslogiclayer.http.loader;

import com.ixlaren.resource.model.DlSetup;

/**
 * <pre>
 * 描述:
 *  只下载文件,不上传到FgImage的url下载Builder
 * </pre>
 *
 */
public class UrlDownloadOnlyBuilder<T extends UrlDownloadOnlyBuilder> extends GenericDownloadBuilder<T>{

    protected String url;                 //文件的url
    @Override
    public GenericDownloadRequest build() {
        DlSetup dlSetup = setup().build();
        return new UrlDownloadOnlyRequest(progressListener,requestOption,dlSetup,loaderExtra);
    }

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @Override
    protected DlSetup.Builder setup() {
        return super.setup().url(url);
    }

}
