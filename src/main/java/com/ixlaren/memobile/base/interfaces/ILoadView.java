/*
 * View contract that adds showing and hiding a loading state and showing an error message to
 * IBaseView.
 */
package com.ixlaren.memobile.base.interfaces;

/**
 * 带加载状态的view协议
 */

public interface ILoadView<T> extends IBaseView<T> {

    void showLoading();

    void hideLoading();

    void showError(String msg);

}
