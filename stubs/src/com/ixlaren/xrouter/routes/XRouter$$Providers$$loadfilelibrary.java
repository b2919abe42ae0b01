// Stand-in for the XRouter index the annotation processor generates for the loadfilelibrary component (its service).
package com.ixlaren.xrouter.routes;

import com.ixlaren.annotations.enums.RouteType;
import com.ixlaren.annotations.model.XRouteMeta;
import com.ixlaren.xrouter.template.XProviderGroup;
import com.vincent.loadfilelibrary.LoadFileServiceImpl;

import java.util.Map;

/**
 * Services of the file-loading component, keyed by the service interface's name.
 */
public class XRouter$$Providers$$loadfilelibrary implements XProviderGroup {

    @Override
    public void loadInto(Map<String, XRouteMeta> providers) {
        providers.put("com.ixlaren.memobile.fileload.LoadFileService", XRouteMeta.build(RouteType.X_PROVIDER,
                LoadFileServiceImpl.class, "/loadfile/service/preview", "loadfile", null, -1));
    }
}
