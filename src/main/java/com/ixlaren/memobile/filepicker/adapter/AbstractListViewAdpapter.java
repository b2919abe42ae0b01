/*
 * Base BaseAdapter that keeps its rows in a list handed in as a single T value and cast to
 * List<T>, leaving layout and holder creation to subclasses. getView inflates
 * getLayoutResourceId() when there is no recycled view and asks getViewHolder for a new holder;
 * otherwise it reads the holder back from the view's tag. It then passes the row's item to the
 * holder's reSetData and initListener.
 */
package com.ixlaren.memobile.filepicker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractListViewAdpapter<T> extends BaseAdapter {

	T viewholder;

	protected int position;

	protected List<T> listview_data;

	protected Context context;

	public AbstractListViewAdpapter(Context context, T data) {
		listview_data = (List<T>) data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listview_data.size();
	}

	@Override
	public T getItem(int position) {
		return listview_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<T> getDatas() {
		return listview_data;
	}

	/**
	 * Replaces the whole backing list and redraws; the argument must really be a List or the cast
	 * fails.
	 */
	public void setDatas(T datas) {
		listview_data = (List<T>) datas;
		notifyDataSetChanged();
	}

	public int getLayoutResourceId() {
		return 0;
	}

	public T getViewHolder(Context context, View convertView) {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			view = View.inflate(context, getLayoutResourceId(), null);
			// The holder must store itself as the view's tag, as the AbstractViewHolder
			// constructor does, so the else branch can find it again.
			viewholder = getViewHolder(context, view);
		} else {
			viewholder = (T) view.getTag();
		}
		// Holds the position of the row bound most recently; it is one shared value, not a per-row
		// value.
		this.position = position;
		T itemData = getItem(position);
		((AbstractViewHolder) viewholder).reSetData(itemData);
		((AbstractViewHolder) viewholder).initListener(itemData);

		return view;
	}
}
