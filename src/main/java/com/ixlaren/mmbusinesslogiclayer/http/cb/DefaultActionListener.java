/*
 * No-op ActionListener whose onResponse and onFailure ignore their arguments, so subclasses
 * override only what they need.
 */
package com.ixlaren.mmbusinesslogiclayer.http.cb;

import com.ixlaren.api.ActionListener;

public class DefaultActionListener<Response> implements ActionListener<Response> {

    @Override
    public void onResponse(Response response) {

    }

    @Override
    public void onFailure(Throwable e) {

    }

}
