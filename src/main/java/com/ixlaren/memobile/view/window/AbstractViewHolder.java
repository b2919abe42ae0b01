package com.ixlaren.memobile.view.window;

import android.view.View;

/**
 * ListView 搭配ViewHolder作优化
 */
public abstract  class AbstractViewHolder {
	protected View view;
	/**
	 * @param view item View
	 */
	public AbstractViewHolder(View view) {
		
		/**
		 * ux初始化
		 */
		initUIView(view);
		
		/**
		 * 设置View Holder
		 */
		view.setTag(this);
		
		this.view = view;
	}
	
	/**
	 * 初始化界面
	 */
	public void initUIView(View view){

		
	}
	
	/**
	 * 重新设置每项View 的数据 由Adapter设置
	 * @param itemData  :item数据
	 */
	public <T> void reSetData(T itemData){

	}
	
	/**
	 * 设置每项View监听 由Adapter设置
	 * @param itemData :item数据
	 */
	public <T> void initListener(T itemData){

	}
	
	
}
