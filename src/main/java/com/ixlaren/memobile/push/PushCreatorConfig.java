package com.ixlaren.memobile.push;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The push channels the app knows: which devices each serves (by lowercase manufacturer), how its
 * creator is made, and the config names its credentials are looked up under.
 */
public enum PushCreatorConfig {
    OPPO(manufacturer -> manufacturer.contains("oppo"), OPPOPushCreator::new, Collections.singletonList("oppo")),
    VIVO(manufacturer -> manufacturer.contains("vivo"), VIVOPushCreator::new, Collections.singletonList("vivo")),
    NO_PUSH(manufacturer -> true, NOPushCreator::new, Collections.emptyList());

    private final Function1<String, Boolean> filter;
    private final Function0<PushCreator> creator;
    private final List<String> supportPushKeys;

    PushCreatorConfig(Function1<String, Boolean> filter, Function0<PushCreator> creator, List<String> supportPushKeys) {
        this.filter = filter;
        this.creator = creator;
        this.supportPushKeys = supportPushKeys;
    }

    public Function1<String, Boolean> getFilter() {
        return filter;
    }

    public Function0<PushCreator> getCreator() {
        return creator;
    }

    public List<String> getSupportPushKeys() {
        return supportPushKeys;
    }
}
