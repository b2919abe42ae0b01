package com.ixlaren.memobile.view.nestedview;

/**
 * <p>
 * 判断是否可以下拉或上拉的接口
 * </p>
 * 
 */
public interface Pullable
{
	/**
	 * 判断是否可以下拉
	 * 
	 * @return true或false
	 */
	boolean canPullDown();
	
	/**
	 * 判断是否可以上拉
	 * 
	 * @return true或false
	 */
	boolean canPullUp();
}
