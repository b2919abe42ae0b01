/*
 * Callback for a local path result, or an error.
 */
package com.vincent.loadfilelibrary.engine.x5.callback;

public interface StringCallback {

  void onResult(String localPath);

  void onError(Throwable e);
}
