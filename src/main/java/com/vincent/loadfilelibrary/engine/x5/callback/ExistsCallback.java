/*
 * Receives an engine's file-existence result, or an error.
 */
package com.vincent.loadfilelibrary.engine.x5.callback;

public interface ExistsCallback {

  /**
   * onResult成功
   */
  void onResult(boolean exists);

  /**
   * @param e 发生异常时error返回
   */
  void onError(Throwable e);
}
