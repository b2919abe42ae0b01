/*
 * Specialises SJModelListener so each response body is wrapped in a GdModel, and conversion is
 * forwarded to doConvert with the model already cast to GdModel. Subclasses implement only
 * doConvert.
 */
package com.ixlaren.gdmail.model;

import com.ixlaren.api.ActionListener;
import com.ixlaren.common.util.Attributes;
import com.ixlaren.global.model.SJModel;
import com.ixlaren.global.model.SJModelListener;

import java.io.IOException;

/**
 * Gd邮件模型监听器
 */
public abstract class GdModelListener<R> extends SJModelListener<R> {


  public GdModelListener(ActionListener<R> mListener) {
    super(mListener);
  }

  @Override
  public SJModel newSJModel(String content) {
    return new GdModel(content);
  }

  @Override
  public R convert(SJModel model, Attributes attributes) throws IOException {
    // The cast holds for models built by newSJModel above; an SJModel of any other class passed
    // here throws ClassCastException.
    return doConvert((GdModel) model, attributes);
  }

  protected abstract R doConvert(GdModel model, Attributes attributes) throws IOException;
}
