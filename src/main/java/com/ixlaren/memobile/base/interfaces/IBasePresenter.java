/*
 * Presenter protocol that adds one public hook for running a PatternPresenter.ViewHandler against
 * an IBaseView.
 */
package com.ixlaren.memobile.base.interfaces;

import com.ixlaren.memobile.pattern.IPatternPresenter;
import com.ixlaren.memobile.pattern.PatternPresenter;

/**
 * view和presenter的协议
 */
public interface IBasePresenter extends IPatternPresenter {

    void publicHandleInView(PatternPresenter.ViewHandler<IBaseView> viewHandler);
}
