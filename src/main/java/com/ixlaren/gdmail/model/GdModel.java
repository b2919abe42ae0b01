/*
 * Mail-side SJModel built from a raw content string; its parse hook adds nothing and defers
 * entirely to SJModel.
 */
package com.ixlaren.gdmail.model;

import com.google.gson.JsonObject;
import com.ixlaren.global.model.SJModel;

/**
 * Gd邮件模型
 */
public class GdModel extends SJModel {

  public GdModel(String content) {
    super(content);
  }

  @Override
  protected void doInitParse(JsonObject jsonObject) {
    super.doInitParse(jsonObject);
  }
}
