/*
 * Adds the single route of group app to the table it is given, keyed by its path; the route is a
 * FRAGMENT, so Logic.completion marks it green channel and it skips interceptors.
 */
package com.ixlaren.xrouter.routes;

import com.ixlaren.annotations.enums.RouteType;
import com.ixlaren.annotations.model.XRouteMeta;
import com.ixlaren.memobile.fragment.address.group.memberlist.GroupMemberListFragment;
import com.ixlaren.xrouter.template.XRouteGroup;

import java.util.Map;

/**
 * Routes of group "app" (@XRoute on GroupMemberListFragment).
 */
public class XRouter$$Group$$app implements XRouteGroup {

    @Override
    public void loadInto(Map<String, XRouteMeta> routes) {
        routes.put("/app/ui/fragment/groupMemberSelect", XRouteMeta.build(RouteType.FRAGMENT,
                GroupMemberListFragment.class, "/app/ui/fragment/groupMemberSelect", "app", null, -1));
    }
}
