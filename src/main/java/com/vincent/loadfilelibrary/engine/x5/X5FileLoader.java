/*
 * File engine built on QbSdk. Its constructor starts the SDK environment with this object as the
 * init callback. Both checkExists and openFile first ask QbSdk.canOpenFile about the path and act
 * inside its asynchronous ValueCallback. The init callbacks only log whether view initialisation
 * succeeded.
 */
package com.vincent.loadfilelibrary.engine.x5;

import android.content.Context;
import android.content.Intent;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.vincent.loadfilelibrary.engine.FileEngine;
import com.vincent.loadfilelibrary.engine.x5.activity.X5FileLoaderActivity;
import com.vincent.loadfilelibrary.engine.x5.util.X5FallbackOpener;
import com.vincent.loadfilelibrary.engine.x5.callback.ExistsCallback;

import java.io.File;

public class X5FileLoader extends FileEngine implements QbSdk.PreInitCallback {
  public X5FileLoader(Context context) {
    super(context);
    QbSdk.initX5Environment(context, this);
  }

  @Override
  public void checkExists(final File targetFile, final ExistsCallback callback) {
    // The callback gets true when QbSdk can open the path or the file exists on disk. For example,
    // an SDK result of false with the file present still reports true.
    QbSdk.canOpenFile(context, targetFile.getAbsolutePath(), new ValueCallback() {
      @Override
      public void onReceiveValue(Object o) {
        // The value is cast to Boolean and unboxed in handleResult, so it must be a non-null
        // Boolean.
        Boolean hasExt = (Boolean) o;
        handleResult(hasExt);
      }

      public void handleResult(Boolean exists) {
        if (callback != null) {
          callback.onResult(exists || targetFile.exists());
        }
      }
    });

  }

  @Override
  public void openFile(final File targetFile) {
    QbSdk.canOpenFile(context, targetFile.getAbsolutePath(), new ValueCallback() {
      @Override
      public void onReceiveValue(Object o) {
        Boolean hasExt = (Boolean) o;
        handleResult(hasExt);
      }

      public void handleResult(Boolean hasExt) {
        // Files the SDK supports open in X5FileLoaderActivity, with the path and name passed as
        // extras. All other files go to X5FallbackOpener.
        if (hasExt) {
          Intent intent = new Intent(context, X5FileLoaderActivity.class);
          intent.putExtra("file_path", targetFile.getAbsolutePath());
          intent.putExtra("file_name", targetFile.getName());
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        } else {
          X5FallbackOpener.open(context, targetFile);
        }
      }
    });
  }

  /**
   * No work is needed once the core has initialised.
   */
  @Override
  public void onCoreInitFinished() {

  }

  @Override
  public void onViewInitFinished(boolean isSuccess) {
    System.out.println("腾讯x5内核是否初始化成功:" + isSuccess);
  }
}
