/*
 * Fetches circle news by sending a request named "circle" through the inherited execute method and
 * passing the outcome to the caller's listener. A successful response is converted to a Circle and
 * handed on, and a transport failure goes straight to the caller's onFailure.
 */
package com.ixlaren.circle.service.impl;

import com.ixlaren.api.ActionListener;
import com.ixlaren.api.JimRequest;
import com.ixlaren.api.JimResponse;
import com.ixlaren.circle.model.Circle;
import com.ixlaren.circle.service.CircleService;
import com.ixlaren.exception.JimServiceException;
import com.ixlaren.global.service.IMServiceEntrance;

public class CircleServiceImpl extends IMServiceEntrance implements CircleService {
    @Override
    public void updateCircleNews(final ActionListener<Circle> listener) {
        JimRequest jimRequest = JimRequest.newRequest("circle");
        execute(jimRequest,new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse response) {
                if (!response.isSuccess()) {
                    // A response flagged unsuccessful becomes a JimServiceException carrying its
                    // code and message. It is thrown from this callback rather than routed to
                    // listener.onFailure.
                    throw new JimServiceException(response.getCode(),response.getMsg());
                }
                Circle circle = response.asClass(Circle.class);
                listener.onResponse(circle);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }
}
