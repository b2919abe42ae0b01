package com.ixlaren.memobile.view.nestedview;

/**
 * 
 * <p>
 * 底部刷新的布局
 * </P>
 * 
 */
public class RefreshBottomView {
}
