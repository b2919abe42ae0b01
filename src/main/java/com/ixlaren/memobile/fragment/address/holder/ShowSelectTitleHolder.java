/*
 * Section header holder that turns a section key into a title and shows it in a SectionView.
 */
package com.ixlaren.memobile.fragment.address.holder;

import android.content.Context;

import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.SectionView;

public class ShowSelectTitleHolder extends ShowSelectHeaderBaseHolder<SectionView, String> {
    public ShowSelectTitleHolder(Context context) {
        super(new SectionView(context));
    }

    @Override
    public void setData(String data) {
        AddressItemBean bean = new AddressItemBean();
        // Any key other than the two known ones, null included, leaves the title empty; equals is
        // called on the literal, so a null key does not throw.
        String title = "";
        if ("section_user".equals(data)) {
            title = "人员";
        } else if ("section_department".equals(data)) {
            title = "部门";
        }
        bean.setTitle(title);
        bean.setSectionShowDelete(false);
        mRealView.initData(bean);
    }
}
