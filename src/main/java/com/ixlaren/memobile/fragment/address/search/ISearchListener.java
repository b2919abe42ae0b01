package com.ixlaren.memobile.fragment.address.search;

import com.ixlaren.memobile.view.sectionview.Section;

/**
 * 搜索接口监听器
 */

public interface ISearchListener {

	/**
	 * 通过ListView更新搜索结果
	 */
	void updateSearchListView(Section addressItemBean ,boolean isClean);

	/**
	 * 显示通用Toast
	 * @param msg
	 */
	void showToast(String msg);
}
