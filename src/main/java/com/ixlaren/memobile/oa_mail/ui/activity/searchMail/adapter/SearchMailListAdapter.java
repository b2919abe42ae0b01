/*
 * Feeds a RecyclerView with search result beans: every row gets a new SearchMailListHolder, and
 * binding hands the bean at that position to the holder's setData. The adapter keeps the list
 * reference it is given rather than a copy. setMailList swaps that reference and redraws every
 * row. getMailListItem returns a clone, so changing its fields leaves the listed bean as it is.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.searchMail.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixlaren.memobile.oa_mail.ui.activity.searchMail.bean.SearchMailListBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.searchMail.holder.SearchMailListBaseHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.searchMail.holder.SearchMailListHolder;

import java.util.List;

public class SearchMailListAdapter extends RecyclerView.Adapter<SearchMailListBaseHolder> {

    private Context                         mContext;
    private List<? extends SearchMailListBaseBean> mMailList;

    public SearchMailListAdapter(Context context, List<SearchMailListBaseBean> mlList) {
        mContext = context;
        mMailList = mlList;
        // An empty or null list skips the refresh, since there are no rows to draw.
        if (null != mMailList && !mMailList.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public SearchMailListBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so all rows share one holder and layout.
        return new SearchMailListHolder(mContext);
    }

    @Override
    public void onBindViewHolder(SearchMailListBaseHolder holder, int position) {
        // The raw holder type passes the bean on unchecked, so each bean must suit the holder's
        // bean type.
        holder.setData(mMailList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (mMailList == null ? 0 : mMailList.size());
    }

    public void setMailList(List<SearchMailListBaseBean> mailList) {
        mMailList = mailList;
        notifyDataSetChanged();
    }

    @Nullable
    public SearchMailListBaseBean getMailListItem(int position) {
        return (mMailList == null ? null : (SearchMailListBaseBean) mMailList.get(position).clone());
    }
}
