/*
 * Adapts a raw string response into a typed callback. onResponse builds the model through
 * newSJModel, which subclasses can override to parse a richer model. A failing code becomes a
 * JimServiceException carrying the code and msg. A successful model is passed through convert and
 * then to the wrapped ActionListener, and any throwable along that path is routed to onFailure.
 * Progress events are forwarded only when the listener is itself a ProgressListener.
 */
package com.ixlaren.global.model;

import com.ixlaren.api.ActionListener;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.common.util.Attributes;
import com.ixlaren.exception.JimServiceException;
import com.ixlaren.http.Converter;
import com.ixlaren.http.TypeFinder;

import java.lang.reflect.Type;

public abstract class SJModelListener<R> implements ProgressListener<String>,Converter<SJModel, R>,TypeFinder{

    private ActionListener<R> mListener;

    public SJModelListener(ActionListener<R> listener){
        this.mListener = listener;
    }

    @Override
    public void onResponse(String responseJSON) {
        SJModel sjModel = newSJModel(responseJSON);
        if (!sjModel.isSuccess()) {
            this.onFailure(new JimServiceException(sjModel.getCode(),sjModel.getMsg()));
            return;
        }
        // Reached only for replies whose code is "0000", so convert never sees a failed model when
        // it is reached through onResponse.
        onModelResponse(sjModel);
    }

    public SJModel newSJModel(String responseJSON) {
        return new SJModel(responseJSON);
    }

    public void onModelResponse(SJModel sjModel) {
        // The catch also covers exceptions thrown by mListener.onResponse, so the same listener
        // can receive onFailure after its onResponse has started.
        try {
            R response = convert(sjModel,getConvertAttributes());
            if(mListener != null){
                mListener.onResponse(response);
            }
        } catch (Throwable e) {
            onFailure(e);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if(mListener != null){
            mListener.onFailure(t);
        }
    }

    protected Attributes getConvertAttributes(){
        return null;
    }

    @Override
    public Type find() {
        return String.class;
    }

	@Override
	public void onProgress(long bytesRead, long totalSize) {
		// A listener that does not implement ProgressListener silently gets no progress calls.
		if(mListener != null && mListener instanceof ProgressListener){
			((ProgressListener)mListener).onProgress(bytesRead,totalSize);
		}
	}
}
