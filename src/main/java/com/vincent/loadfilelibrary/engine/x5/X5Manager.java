/*
 * Process-wide singleton that owns one X5FileLoader and forwards calls to it. init must run before
 * checkExists or openFile, because the loader is null until then. Later init calls keep the first
 * context and loader.
 */
package com.vincent.loadfilelibrary.engine.x5;

import android.content.Context;

import com.vincent.loadfilelibrary.engine.x5.callback.ExistsCallback;
import com.vincent.loadfilelibrary.engine.x5.callback.StringCallback;

import java.io.File;

public class X5Manager {

  private static X5Manager instance = new X5Manager();

  private Context context;
  private X5FileLoader loader;

  public static X5Manager getInstance() {
    return instance;
  }

  public X5Manager init(Context context) {
    if (this.context == null) {
      this.context = context;
      loader = new X5FileLoader(this.context);
    }
    return this;
  }

  public void checkExists(File targetFile, ExistsCallback callback) {
    loader.checkExists(targetFile, callback);
  }

  public void openFile(File targetFile, StringCallback callback) {
    loader.openFile(targetFile);
  }

}
