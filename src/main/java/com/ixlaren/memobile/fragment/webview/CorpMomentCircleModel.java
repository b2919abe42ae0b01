/*
 * Refreshes circle news by passing the caller's listener, wrapped by BaseModel's
 * getActionDelegate, to the injected CircleService, so results reach the caller only through that
 * delegate.
 */
package com.ixlaren.memobile.fragment.webview;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.circle.model.Circle;
import com.ixlaren.circle.service.CircleService;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;

public class CorpMomentCircleModel extends BaseModel implements WebViewContract.ICorpMomentCircleModel {

    @Inject
    CircleService circleService;

    @Override
    public void updateCircleNews(ActionListener<Circle> remoteApi) {
        ActionDelegate<Circle> delegate = getActionDelegate(remoteApi);
        circleService.updateCircleNews(delegate);
    }
}
