/*
 * Base adapter for list views: it keeps the given list as its data, inflates an item layout when
 * no recycled view is supplied, and otherwise reuses the holder stored in the view's tag. Each
 * getView hands the row's item to the holder's reSetData and then initListener. Subclasses supply
 * the layout id and the holder.
 */
package com.ixlaren.memobile.view.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView抽象类
 */
public abstract class AbstractListViewAdpapter<T> extends BaseAdapter {

	// ListView 绑定的数据
	protected List<T> listview_data;

	protected Context context;
	T viewholder;
	/**
	 * listview数据源设置
	 */
	public AbstractListViewAdpapter(Context context, T data) {
		// The data argument is cast to a list and kept by reference rather than copied, so items
		// the caller later adds to that same list show up in getCount.
		this.listview_data = (List<T>) data;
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
		// The row position doubles as the item id.
		return position;
	}

	/**
	 * 获取ListView绑定的数据
	 */
	public List<T> getDatas() {
		return listview_data;
	}

	/**
	 * 将新数据绑定到ListView更新适配器
	 */
	public void setDatas(T listviewdatas) {

		this.listview_data = (ArrayList<T>) listviewdatas;

		// 更新ListView
		this.notifyDataSetChanged();
	};

	/**
	 * 返回 ListView item View 布局xml文件id
	 */
	public  int getLayoutResourceId() {
		return 0;
	}

	/**
	 * 返回viewholder
	 */
	public T getViewHolder(Context context, View view) {
		return null;
	}

	protected int position;
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = View.inflate(context, getLayoutResourceId(), null);
			// The AbstractViewHolder constructor tags the view with the holder, which is how a
			// recycled view yields it again below.
			viewholder = getViewHolder(context , convertView);
		}
		else
		{
			viewholder = (T) convertView.getTag();
		}

		this.position = position;

		T bean = getItem(position);

		((AbstractViewHolder)viewholder).reSetData(bean);
		((AbstractViewHolder)viewholder).initListener(bean);
		return convertView;
	}
}
