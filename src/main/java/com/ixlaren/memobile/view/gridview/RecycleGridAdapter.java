/*
 * Backs a RecyclerView grid with a list of AddressItemBean entries and picks each cell's view
 * class from that entry's own view type. Callers replace the list, append to it or remove from it.
 * Each change that takes effect calls notifyDataSetChanged, so the whole grid rebinds.
 * changeCanDelete sets an edit flag that each cell receives when it is bound.
 */
package com.ixlaren.memobile.view.gridview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.base.BaseRecyclerViewHolder;
import com.ixlaren.memobile.view.horizontalrecycleview.GalleryMemberView;
import com.ixlaren.memobile.view.horizontalrecycleview.GroupSettingMemberItemView;
import com.ixlaren.memobile.view.horizontalrecycleview.HorizontalItemView;
import com.ixlaren.memobile.view.horizontalrecycleview.MemberViewTypeEnum;
import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.ArrayList;
import java.util.List;

public class RecycleGridAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    /**
     * Backing list whose order is the adapter position order. setDatas refills this same object
     * instead of replacing it, so a list returned earlier by getDatas stays current.
     */
    private ArrayList<AddressItemBean> adapterDatas=new ArrayList<AddressItemBean>();
    private boolean ShowNameTextView=false;
    /**
     * Applied to each cell in onBindViewHolder through setCanEdit, so a change only shows after a
     * rebind.
     */
    private boolean mIsCanDelete=false;
    protected Context mContext;
    public RecycleGridAdapter(Context context){
        mContext=context;
    }

    @Override
    public int getItemCount() {
        return adapterDatas.size();
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView=null;
        // viewType is the value from getItemViewType, that is, the entry's getViewType. DEFAULT
        // builds a GalleryMemberView, and the three group types share GroupSettingMemberItemView.
        if(viewType== MemberViewTypeEnum.DEFAULT.value()){
            itemView=new GalleryMemberView(mContext);
        }else if (viewType== MemberViewTypeEnum.GROUP_ITEM.value()
                |viewType==MemberViewTypeEnum.GROUP_ITEM_ADD.value()
                |viewType==MemberViewTypeEnum.GROUP_ITEM_DELETE.value()){
            itemView=new GroupSettingMemberItemView(mContext);
        }
        BaseRecyclerViewHolder viewHolder=new BaseRecyclerViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int i) {
        AddressItemBean map=adapterDatas.get(i);

        HorizontalItemView itemView = (HorizontalItemView) viewHolder
                .getItemView();
        // The flag is set on every bind because a recycled cell may still carry the value from the
        // position it showed before.
        itemView.setCanEdit(mIsCanDelete);
        itemView.initData(map);
    }
    @Override
    public int getItemViewType(int position) {
        // Each entry decides its own cell type, so one grid can mix gallery cells and
        // group-setting cells.
        AddressItemBean departmentEntry = adapterDatas.get(position);
        return departmentEntry.getViewType();
    }


    public void setDatas(List<AddressItemBean> newDatas) {
        // Copies first so that passing getDatas() itself as newDatas survives the clear on the
        // next line; without the copy, the list would empty itself.
        List<AddressItemBean> copy = new ArrayList<AddressItemBean>(newDatas);
        adapterDatas.clear();
        adapterDatas.addAll(copy);
        notifyDataSetChanged();
    }

    public void addItem(AddressItemBean bean){
        adapterDatas.add(bean);
        notifyDataSetChanged();
    }

    public void removeItem(String id){
        // Only the first entry whose id equals the given id is removed. If nothing matches, index
        // stays -1 and nothing is removed or notified.
        int index=-1;
        for (int i=0;i<adapterDatas.size();i++){
            AddressItemBean itemBean=adapterDatas.get(i);
            if (itemBean.getId().equals(id)){
                index=i;
                break;
            }
        }
        if (index>-1){
            removeItem(index);
        }
    }

    public List<AddressItemBean> getDatas(){
        return adapterDatas;
    }

    public void removeItem(int position){
        // Out-of-range positions are ignored without notifying.
        if(position>-1&&position<adapterDatas.size()){

            adapterDatas.remove(position);
            notifyDataSetChanged();
        }
    }

    public void setShowName(boolean isShowName){
        this.ShowNameTextView=isShowName;
    }

    public void changeCanDelete(boolean isCanDelet){
        mIsCanDelete=isCanDelet;
        // Rebinds every cell so each one picks up the new flag in onBindViewHolder.
        notifyDataSetChanged();
    }

    public interface onItemClickListener {
        void onItemClick(AddressItemBean entry);
    }

}
