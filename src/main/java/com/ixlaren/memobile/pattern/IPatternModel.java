/*
 * Empty marker type used as the model bound of PatternPresenter.
 */
package com.ixlaren.memobile.pattern;

public interface IPatternModel {

}
