// Stand-in for the XRouter index the annotation processor generates for the speech component (its routes).
package com.ixlaren.xrouter.routes;

import com.ixlaren.annotations.enums.RouteType;
import com.ixlaren.annotations.model.XRouteMeta;
import com.ixlaren.memobile.speech.StandInSpeechService;
import com.ixlaren.xrouter.template.XRouteGroup;

import java.util.Map;

/**
 * Routes of group "speech": the speech-recognition service.
 */
public class XRouter$$Group$$speech implements XRouteGroup {

    @Override
    public void loadInto(Map<String, XRouteMeta> routes) {
        routes.put("/speech/service/recognize", XRouteMeta.build(RouteType.X_PROVIDER, StandInSpeechService.class,
                "/speech/service/recognize", "speech", null, -1));
    }
}
