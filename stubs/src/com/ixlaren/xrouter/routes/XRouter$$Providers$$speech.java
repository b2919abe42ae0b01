// Stand-in for the XRouter index the annotation processor generates for the speech component (its service, a stand-in host here).
package com.ixlaren.xrouter.routes;

import com.ixlaren.annotations.enums.RouteType;
import com.ixlaren.annotations.model.XRouteMeta;
import com.ixlaren.memobile.speech.StandInSpeechService;
import com.ixlaren.xrouter.template.XProviderGroup;

import java.util.Map;

/**
 * Services of the speech component, keyed by the service interface's name.
 */
public class XRouter$$Providers$$speech implements XProviderGroup {

    @Override
    public void loadInto(Map<String, XRouteMeta> providers) {
        providers.put("com.ixlaren.memobile.speech.SpeechService", XRouteMeta.build(RouteType.X_PROVIDER,
                StandInSpeechService.class, "/speech/service/recognize", "speech", null, -1));
    }
}
