/*
 * Presenter contract made only of the view lifecycle callbacks it inherits.
 */
package com.ixlaren.memobile.pattern;

public interface IPatternPresenter extends IPatternViewLifecycle {
}
