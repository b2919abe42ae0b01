/*
 * Feeds a list of AddressItemBean entries into a horizontal RecyclerView. For each entry it picks
 * a member view or a group-setting view from the entry's view type, then binds the entry through
 * the IItemView interface. The adapter keeps its own copy of the list; setDatas, addItem and the
 * removeItem overloads change that copy and then call notifyDataSetChanged. A click on a row goes
 * first to the registered listener. Then, when click-delete is on, the row is removed, unless it
 * is a pre-selected entry (registered through initSelectDatas) and editing of pre-selected entries
 * has been turned off.
 */
package com.ixlaren.memobile.view.horizontalrecycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.base.BaseRecyclerViewHolder;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    /**
     * When true, a click on a row removes it from the list after the listener has run.
     */
    private boolean isdeleteItem = false;
    private List<AddressItemBean> adapterDatas = new ArrayList<>();
    private boolean ShowNameTextView = false;
    /**
     * When false, entries found in intentSelectedMap survive a click even while click-delete is
     * on.
     */
    private boolean mIntentSelectedCanEdit = true;
    /**
     * Pre-selected entries keyed by id; filled by initSelectDatas and only read in the click
     * handler.
     */
    private Map<String, AddressItemBean> intentSelectedMap = new HashMap<>();
    protected Context mContext;

    /**
     * Copies the given entries, so later changes to the caller's list are not seen by the adapter.
     */
    public GalleryAdapter(Context context, List<AddressItemBean> mDatas) {
        mContext = context;
        adapterDatas.clear();
        adapterDatas.addAll(mDatas);
    }

    @Override
    public int getItemCount() {
        return adapterDatas.size();
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // getItemViewType supplies the entry's own view type. DEFAULT and any unknown value get a
        // GalleryMemberView; the three group values get a GroupSettingMemberItemView.
        if (viewType == MemberViewTypeEnum.DEFAULT.value()) {
            itemView = new GalleryMemberView(mContext);
        } else if (viewType == MemberViewTypeEnum.GROUP_ITEM.value() |
                viewType == MemberViewTypeEnum.GROUP_ITEM_ADD.value() |
                viewType == MemberViewTypeEnum.GROUP_ITEM_DELETE.value()) {
            itemView = new GroupSettingMemberItemView(mContext);
        } else {
            itemView = new GalleryMemberView(mContext);
        }
        BaseRecyclerViewHolder viewHolder = new BaseRecyclerViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, final int position) {
        final AddressItemBean bean = adapterDatas.get(position);
        // Both item view classes implement HorizontalItemView, which extends IItemView, so the
        // cast holds for every view created above.
        IItemView iItemView = (IItemView) viewHolder.getItemView();
        iItemView.initData(bean);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止adapter刷新同时点击事件触发
                int datasize = adapterDatas.size();
                // The size check drops clicks whose captured position is past the end of the list,
                // for example after the list shrank during a refresh. Removal happens only inside
                // this branch, so without a listener a click never deletes anything.
                if (mOnItemClickLitener != null && position < datasize) {
                    mOnItemClickLitener.onItemClick(bean);

                if (mIntentSelectedCanEdit) {
                    if (isdeleteItem) {
                        adapterDatas.remove(position);
                        GalleryAdapter.this.notifyDataSetChanged();
                    }
                } else {
                    // With editing of pre-selected entries off, only entries not registered
                    // through initSelectDatas can be removed. For example, with ids a and b
                    // pre-selected, a click on c removes c, while a click on a keeps it.
                    if (!intentSelectedMap.containsKey(bean.getId())) {
                        if (isdeleteItem) {
                            adapterDatas.remove(position);
                            GalleryAdapter.this.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    });
    }

    @Override
    public int getItemViewType(int position) {
        AddressItemBean departmentEntry = adapterDatas.get(position);

        return departmentEntry.getViewType();
    }

    public void setDatas(List<AddressItemBean> listMap) {
        // An equal list only triggers a refresh; otherwise the contents are replaced by a copy of
        // the new entries.
        if (adapterDatas.equals(listMap)) {
            notifyDataSetChanged();
        } else {

            adapterDatas.clear();
            adapterDatas.addAll(listMap);
            notifyDataSetChanged();
        }
    }

    public void addItem(AddressItemBean bean) {
        adapterDatas.add(bean);
        notifyDataSetChanged();
    }

    public void removeItem(AddressItemBean bean) {
        // Matches by id, not by object identity, and removes only the first match. An unknown id
        // changes nothing and sends no refresh.
        int removePosition = -1;
        for (int i = 0; i < adapterDatas.size(); i++) {
            AddressItemBean addressItemBean = adapterDatas.get(i);
            if (addressItemBean.getId().equals(bean.getId())) {
                removePosition = i;
                break;
            }
        }
        if (removePosition > -1) {
            adapterDatas.remove(removePosition);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it are shown only after the next
     * notify call.
     */
    public List<AddressItemBean> getDatas() {
        return adapterDatas;
    }

    public void removeItem(int index) {
        // Out-of-range indexes are ignored and cause no refresh.
        if (index > -1 && index < adapterDatas.size()) {
            adapterDatas.remove(index);
            notifyDataSetChanged();
        }
    }

    public interface onItemClickListener {
        void onItemClick(AddressItemBean view);

    }

    private onItemClickListener mOnItemClickLitener;

    public void setOnItemClickLitener(onItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void setShowName(boolean isShowName) {
        ShowNameTextView = isShowName;
    }

    public void setClickDelate(boolean isdelete) {
        isdeleteItem = isdelete;
    }

    /**
     * 是否可以编辑已经选择的
     * @param intentSelectedCanEdit
     */
    public void setIntentSelectedCanEdit(boolean intentSelectedCanEdit) {
        mIntentSelectedCanEdit = intentSelectedCanEdit;
    }
    /**
     * Adds to the map without clearing it; an entry whose id is already present replaces the
     * stored one.
     */
    public void initSelectDatas(List<AddressItemBean> datas) {
        for (int i = 0; i < datas.size(); i++) {
            AddressItemBean itembean = datas.get(i);
            intentSelectedMap.put(itembean.getId(), itembean);
        }
    }


}
