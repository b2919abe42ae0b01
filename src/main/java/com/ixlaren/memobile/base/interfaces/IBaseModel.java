package com.ixlaren.memobile.base.interfaces;

import com.ixlaren.memobile.pattern.IPatternModel;

/**
 * presenter和model的协议
 */
public interface IBaseModel extends IPatternModel {
}
