/*
 * Transport action base whose extra validation step always passes, so only the request's own
 * validate() decides whether doExecute runs; subclasses still supply doExecute and
 * transportAction.
 */
package com.ixlaren.api.support;

import com.ixlaren.api.ActionRequest;
import com.ixlaren.api.ActionRequestValidationException;
import com.ixlaren.api.ActionResponse;
import com.ixlaren.settings.Settings;
import com.ixlaren.threadPool.ThreadPool;
import com.ixlaren.transport.TransportService;

public abstract class BaseTransportAction<Request extends ActionRequest, Response extends ActionResponse>
        extends TransportAction<Request, Response> {


    public BaseTransportAction(Settings settings,
                               TransportService transportService,
                               ThreadPool threadPool) {
        super(settings, transportService, threadPool);

    }

    @Override
    protected ActionRequestValidationException validation(ActionRequest request) {
        // Null means no error, so execute goes straight on to doExecute.
        return null;
    }

}
