/*
 * Dispatches requests to transport actions by action name. The injected map, keyed by action
 * descriptors, is re-keyed by each descriptor's name into a read-only map. Both execute forms look
 * the name up and hand the request to the matching transport action, one with a listener and one
 * returning a future.
 */
package com.ixlaren.api.service;

import com.google.inject.Inject;
import com.ixlaren.api.ActionFuture;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.ActionRequest;
import com.ixlaren.api.ActionResponse;
import com.ixlaren.api.GenericAction;
import com.ixlaren.api.support.TransportAction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ApiService {
    private Map<String, TransportAction> actions;
    @Inject
    public ApiService(Map<GenericAction, TransportAction> actions) {
        Map<String, TransportAction> map = new HashMap<>();
        for (Map.Entry<GenericAction, TransportAction> e:actions.entrySet()) {
            // If two descriptors report the same name, the entry visited later in the iteration
            // replaces the earlier one.
            map.put(e.getKey().name(), e.getValue());
        }
        this.actions = Collections.unmodifiableMap(map);

    }
    /**
     * Returns null for an unknown name, whereas both execute methods throw ApiNotFoundException.
     */
    public TransportAction getTransportAction(String action) {
        return actions.get(action);
    }

    public <Request extends ActionRequest, Response extends ActionResponse> void execute(String action, Request request, ActionListener<Response> listener) {
        TransportAction transportAction = actions.get(action);
        // The check throws before anything is sent, so for an unknown name the listener is never
        // called.
        if(transportAction==null) throw new ApiNotFoundException(action);
        transportAction.execute(request,listener);
    }

    public <Request extends ActionRequest,Response extends ActionResponse>ActionFuture<Response> execute(String action, Request request){
        TransportAction transportAction = actions.get(action);
        if(transportAction==null) throw new ApiNotFoundException(action);
        return transportAction.execute(request);
    }
}
