/*
 * Plain-text engine: openFile starts TxtPreviewActivity with the file's absolute path. checkExists
 * reports File.exists() and does nothing when the callback is null.
 */
package com.vincent.loadfilelibrary.engine.txt;

import android.content.Context;

import com.vincent.loadfilelibrary.engine.FileEngine;
import com.vincent.loadfilelibrary.engine.txt.activity.TxtPreviewActivity;
import com.vincent.loadfilelibrary.engine.x5.callback.ExistsCallback;

import java.io.File;

public class TxtFileLoader extends FileEngine {

  public TxtFileLoader(Context context) {
    super(context);
  }

  @Override
  public void openFile(File targetFile) {
    TxtPreviewActivity.start(context, targetFile.getAbsolutePath());
  }

  @Override
  public void checkExists(File targetFile, ExistsCallback callback) {
    if (callback != null) {
      callback.onResult(targetFile.exists());
    }
  }
}
