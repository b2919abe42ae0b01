package com.ixlaren.memobile.view.nestedview;

/**
 * 
 * <p>
 * 头部刷新
 * </p>
 * 
 */
public class RefreshHeadView {
}
