/*
 * Fluent base builder that collects the options shared by every download request: cache options,
 * progress listener, file naming, traffic ids, and HTTP headers, cookies and body. The self type T
 * lets each setter return the concrete subclass, so chained calls keep access to subclass methods.
 * Header, cookie, body, cache-key, md5 and name-conflict settings go straight into one
 * DlSetup.Builder as they are called, while the other fields are held until setup() copies them
 * in; subclasses call setup() from build() and hand the result to a request.
 */
package com.ixlaren.mmbusinesslogiclayer.http.loader;

import android.text.TextUtils;

import com.ixlaren.api.ProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.RequestOption;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.DlNameRule;
import com.ixlaren.resource.model.DlSetup;
import com.ixlaren.resource.model.DlType;
import com.ixlaren.resource.model.OnConflict;

import java.io.File;
import java.util.Map;

/**
 * 方便书写流程的构建  放多的公共的参数
 */
public abstract class GenericDownloadBuilder<T extends GenericDownloadBuilder> {

    /**
     * Starts from RequestOption.All; the request checks its MEMORY and DISK flags to decide which
     * caches to try before the source.
     */
    protected RequestOption requestOption = RequestOption.newOption(RequestOption.All);

    protected ProgressListener<File> progressListener;

    private String trafficRecordId;
    private String trafficSessionId;

    private String fromDesc;
    private boolean thumbnail;

    private ResourceType resourceType = ResourceType.AppFile;
    private boolean supportBreakPoint = false;

    /**
     * One builder instance is shared by all setters and by setup(), so headers and cookies added
     * earlier are still present in every setup built from it.
     */
    private DlSetup.Builder dlSetupBuilder = new DlSetup.Builder();

    private DlNameRule dlNameRule = DlNameRule.AUTO_GEN;

    private String name;
    private DlType dlType;

    private boolean genTrafficIdIfAbsent;

    protected LoaderExtra loaderExtra = new LoaderExtra();


    public T supportBreakPoint(boolean supportBreakPoint) {
        this.supportBreakPoint = supportBreakPoint;
        // Unchecked cast to the self type; it holds as long as each subclass passes itself as T.
        return (T) this;
    }

    public T thumbnail(boolean thumbnail) {
        this.thumbnail = thumbnail;
        return (T) this;
    }

    public T resourceType(ResourceType resourceType) {
        this.resourceType = resourceType;
        return (T) this;
    }

    public T requestOption(RequestOption requestOption) {
        this.requestOption = requestOption;
        return (T) this;
    }

    public T listener(ProgressListener<File> progressListener) {
        this.progressListener = progressListener;
        return (T) this;
    }

    public abstract GenericDownloadRequest build();

    /**
     * The argument is stored as the file name and reaches DlSetup through fileName in setup().
     */
    public T name(String path) {
        this.name = path;
        return (T) this;
    }

    public T dlType(DlType dlType) {
        this.dlType = dlType;
        return (T) this;
    }

    public T dlNameRule(DlNameRule dlNameRule) {
        this.dlNameRule = dlNameRule;
        return (T) this;
    }

    public T from(String from) {
        this.fromDesc = from;
        return (T) this;
    }

    public T trafficRecordId(String value) {
        this.trafficRecordId = value;
        return (T) this;
    }

    public T trafficSessionId(String value)
    {
        this.trafficSessionId = value;
        return (T) this;
    }

    /**
     * 给该次加载取个别名
     */
    public T loadKeyAlias(String alias) {
        // The alias goes into loaderExtra rather than the setup, and the request reads it back
        // through getLoadKeyAlias.
        this.loaderExtra.putLoadKeyAlias(alias);
        return (T) this;
    }


    /**
     * 如果没有trafficId 是否生成一个临时的
     */
    public T genTrafficIdIfAbsent(boolean gen) {
        this.genTrafficIdIfAbsent = gen;
        return (T) this;
    }

    public T addHeader(String key, Object value) {
        dlSetupBuilder.dlHeader(key, value);
        return (T) this;
    }

    public T addHeaders(Map<String, Object> headers) {
        dlSetupBuilder.dlHeader(headers);
        return (T) this;
    }

    public T addCookie(String key, String value) {
        // A null or empty key is skipped silently; a null value with a valid key is still passed
        // on.
        if (!TextUtils.isEmpty(key)) {
            dlSetupBuilder.dlCookie(key, value);
        }
        return (T) this;
    }

    public T addCookies(Map<String, String> cookies) {
        if (cookies != null) {
           // Each entry goes through addCookie, so empty keys in the map are dropped the same way.
           for (String key : cookies.keySet()) {
               addCookie(key, cookies.get(key));
           }
        }
        return (T) this;
    }

    public T addBody(String key, Object value) {
        dlSetupBuilder.dlBody(key, value);
        return (T) this;
    }


    public T overrideCacheKeyword(String cacheKey){
        dlSetupBuilder.overrideCacheKeyword(cacheKey);
        return (T) this;
    }

    public T checkDlMd5(boolean check){
        dlSetupBuilder.checkDlMd5(check);
        return (T) this;
    }

    public T onNameConflict(OnConflict rule) {
        dlSetupBuilder.onNameConflict(rule);
        return (T) this;
    }

    /**
     * Copies the held fields onto the shared setup builder at call time, so a setter called after
     * setup() has no effect on a DlSetup already built.
     */
    protected DlSetup.Builder setup() {
        return dlSetupBuilder
                .breakpoint(supportBreakPoint)
                .thumbnail(thumbnail)
                .fileName(name)
                .fromDesc(fromDesc)
                .trafficRecordId(trafficRecordId)
                .trafficSessionId(trafficSessionId)
                .genTrafficIdIfAbsent(genTrafficIdIfAbsent)
                .nameRule(dlNameRule)
                .resType(resourceType)
                .type(dlType);
    }

}
