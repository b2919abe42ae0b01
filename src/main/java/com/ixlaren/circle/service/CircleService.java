/*
 * Declares one asynchronous call that delivers a Circle to a listener.
 */
package com.ixlaren.circle.service;

import com.ixlaren.api.ActionListener;
import com.ixlaren.circle.model.Circle;

public interface CircleService {
    void updateCircleNews(ActionListener<Circle> listener);
}
