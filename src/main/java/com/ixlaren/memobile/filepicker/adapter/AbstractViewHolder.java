/*
 * Base row holder whose constructor finds child views through initUIView and then stores itself as
 * the view's tag so adapters can reuse it.
 */
package com.ixlaren.memobile.filepicker.adapter;

import android.view.View;

public abstract class AbstractViewHolder {

	public AbstractViewHolder(View view) {
		initUIView(view);
		view.setTag(this);
		this.view = view;
	}


	public void initUIView(View view) {
	}

	public <T> void reSetData(T itemData) {
	}

	public <T> void initListener(T itemData) {
	}

	protected View view;
}
