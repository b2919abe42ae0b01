/*
 * Handle to cancel an asynchronous operation, with status queries whose defaults report not
 * executed and not canceled.
 */
package com.ixlaren.http;

/**
 * 可取消的异步操作
 */
public interface Cancelable {

    /**
     * 什么都不做、已经结束的操作
     */
    Cancelable EMPTY = new Cancelable() {
        @Override
        public void cancel() {
        }

        @Override
        public boolean isExecuted() {
            // EMPTY reports itself as executed and never canceled, so callers treat it as already
            // finished; its cancel does nothing.
            return true;
        }

        @Override
        public boolean isCanceled() {
            return false;
        }
    };

    void cancel();

    /**
     * 是否已经开始执行,默认未知(false)
     */
    default boolean isExecuted() {
        return false;
    }

    /**
     * 是否已经取消,默认false
     */
    default boolean isCanceled() {
        return false;
    }
}
