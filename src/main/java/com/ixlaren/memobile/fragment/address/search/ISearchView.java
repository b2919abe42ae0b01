package com.ixlaren.memobile.fragment.address.search;

import android.support.annotation.StringRes;

import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;

import java.util.ArrayList;

/**
 * 搜索界面
 */

public interface ISearchView extends IBaseView<ISearchPresenter> {
    /**
     * 刷新列表数据
     * @param sections
     */
    void updateListView(ArrayList<Section> sections);

    /**
     * 显示搜索失败原因
     * @param failReason
     */
    void showSearchFail(String failReason);

    /**
     * 开启聊天界面
     * @param itemBean
     */
    void startChatting(RecentContactsBean itemBean);

    /**
     * 处理条目点击事件，一般打开他的个人信息界面
     * @param itemBean
     */
    void onItemPersonClick(AddressItemBean itemBean);

    /**
     * 显示通用的Toast
     * @param msg
     */
    void showToast(String msg);

    /**
     * 显示字符串资源的Toast
     * @param  resString
     */
    void showToast( @StringRes int resString);

}
