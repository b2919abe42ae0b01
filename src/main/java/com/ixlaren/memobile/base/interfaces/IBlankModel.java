package com.ixlaren.memobile.base.interfaces;

/**
 * 占位model，处理一些本页面独有的功能
 * 请在继承该类之后按照需求添加接口
 */

public interface IBlankModel extends IBaseModel {

}
