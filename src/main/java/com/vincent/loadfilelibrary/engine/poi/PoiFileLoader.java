/*
 * Document engine that starts MicrosoftDocumentViewerComponent with its context when built. Any
 * Throwable from that start is caught and only printed, so construction still succeeds. Opening a
 * file wraps it in a file Uri and passes it to PoiDocumentPreviewActivity. checkExists reports
 * File.exists() to a non-null callback.
 */
package com.vincent.loadfilelibrary.engine.poi;

import android.content.Context;
import android.net.Uri;

import com.ixlaren.microsoft_documentviewer.MicrosoftDocumentViewerComponent;
import com.vincent.loadfilelibrary.engine.FileEngine;
import com.vincent.loadfilelibrary.engine.poi.activity.PoiDocumentPreviewActivity;
import com.vincent.loadfilelibrary.engine.x5.callback.ExistsCallback;

import java.io.File;

public class PoiFileLoader extends FileEngine {

  public PoiFileLoader(Context context) {
    super(context);
    try {
      MicrosoftDocumentViewerComponent.INSTANCE.start(this.context);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  @Override
  public void openFile(File targetFile) {
    Uri uri = Uri.fromFile(targetFile);
    PoiDocumentPreviewActivity.Launcher.start(context, uri);
  }

  @Override
  public void checkExists(File targetFile, ExistsCallback callback) {
    if (callback != null) {
      callback.onResult(targetFile.exists());
    }
  }
}
