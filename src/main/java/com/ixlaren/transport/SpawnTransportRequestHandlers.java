/*
 * Fans each received request out to every registered handler in registration order, so the group
 * acts as a single TransportRequestHandler.
 */
package com.ixlaren.transport;

import com.ixlaren.common.util.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpawnTransportRequestHandlers implements TransportRequestHandler<TransportRequest> {

    /**
     * Copy-on-write list: handlers can be added while requests are being dispatched, and a
     * dispatch already running iterates over its own snapshot.
     */
    List<TransportRequestHandler> handlers = new CopyOnWriteArrayList<TransportRequestHandler>();

    public Iterable<? extends TransportRequestHandler> spawnHandlers(){
        return handlers;
    }

    public void addHandler(TransportRequestHandler transportRequestHandler){
        handlers.add(transportRequestHandler);
    }

    public TransportRequest newInstance() {
        // Creates the request through the first registered handler, and returns null when no
        // handler is registered.
        return !handlers.isEmpty() ? handlers.get(0).newInstance() : null;
    }

    @Override
    public void messageReceived(Context context, TransportRequest request, TransportChannel channel) throws Exception {
        // An exception from one handler propagates, and the handlers after it are not called.
        if(handlers!=null)
            for (TransportRequestHandler task1 : handlers)
                task1.messageReceived(context,request,channel);
    }

    @Override
    public void messagesReceived(Context context, List<TransportRequest> request, TransportChannel channel) throws Exception {
        if(handlers!=null)
            for (TransportRequestHandler task1 : handlers)
                task1.messagesReceived(context,request,channel);
    }

}
