/*
 * Custom LinearLayout for creating a group: it inflates its layout, binds its child views, and
 * fills a name edit row, an admin row and a member grid. The constructor prepares the name row and
 * the section title. initInfo then shows the admin and an empty member grid, and initMemberList
 * passes member lists to the grid. Each list passed through initMemberList ends with an add tile
 * and a delete tile, which getSelectMemberList strips off again. Call setOnItemViewClickback
 * before initInfo or initMemberList, because the listener is copied into the tiles when they are
 * created.
 */
package com.ixlaren.memobile.fragment.address.group.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.gridview.RecycyleGridLayout;
import com.ixlaren.memobile.view.horizontalrecycleview.MemberViewTypeEnum;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.item.SectionView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

import java.util.ArrayList;
import java.util.List;

public class GroupCreateView  extends LinearLayout {
    Context mContext;
    @BindView(R.id.navigationBar)
    NavigationBar mNBarNavigation;//标题
    @BindView(R.id.nameItemView)
    ContentItemView mNameEditItemView;//群聊名称
    @BindView(R.id.adminItemView)
    ContentItemView mAdminItemView;//群管理员
    @BindView(R.id.mAddSectionView)
    SectionView mAddMemBerTitleSectionView;//添加成员
    @BindView(R.id.editMemberView)
    RecycyleGridLayout mMemberGroupLayout;//群成员操作区域
    IItemView.onItemClick onItemListener;
    public GroupCreateView(Context context) {
        super(context);
        initUI(context);
    }

    public GroupCreateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        mContext =  context;
        // Inflating with attachToRoot true makes the layout's views children of this view, so
        // ButterKnife.bind(this) on the next line can find them by ID; the order matters.
        LayoutInflater.from(context).inflate(R.layout.fragment_creategroup, this, true);
        ButterKnife.bind(this);

        //群聊名称
        AddressItemBean nameMap = new AddressItemBean();
        // The name row is an editable text field with the group-name hint, and getGroupName reads
        // the typed text back from it.
        nameMap.setHintShow(true);
        nameMap.getEidtSettings().setEdittextCanEdit(true);
        nameMap.getEidtSettings().setShowEdittext(true);
        nameMap.getEidtSettings().setEditHint(context.getString(R.string.group_name));
        mNameEditItemView.initData(nameMap);

        AddressItemBean titleMap = new AddressItemBean();
        titleMap.setTitle(context.getString(R.string.add_member));
        mAddMemBerTitleSectionView.initData(titleMap);

    }

    //显示群管理员
    public void initInfo(User user){
        AddressItemBean  logoMap = new AddressItemBean();
        logoMap.setTitle(getContext().getString(R.string.admin));
        int rightSecondImgRadius = (int) ResourcesUtil.getResourcesDimen(CoreApplication.getAppContext(), R.dimen.common_head_radius);
        logoMap.getAddressRightSecondImgSettings().setRightSecondImgRadius(rightSecondImgRadius);
        logoMap.getAddressRightSecondImgSettings().setRightSecondImgUserId(user.getUserId());
        logoMap.getAddressRightSecondImgSettings().setRightSecondImgUserName(user.getName());
        mAdminItemView.initData(logoMap);

        // Starts from an empty list, so the grid shows only the add and delete tiles.
        List<AddressItemBean> listMap = new ArrayList<>();
        initMemberList(listMap);
    }


    //显示群成员
    public void initMemberList(List<AddressItemBean>  newMemberList){
        //添加群成员
        AddressItemBean  addBan = new AddressItemBean();
        addBan.setViewType(MemberViewTypeEnum.GROUP_ITEM_ADD.value());
        // Each tile takes the listener held at this moment, so a later setOnItemViewClickback does
        // not reach tiles already built.
        addBan.setOnItemListener(onItemListener);
        newMemberList.add(addBan);
        AddressItemBean  deleteBan = new AddressItemBean();
        deleteBan.setViewType(MemberViewTypeEnum.GROUP_ITEM_DELETE.value());
        deleteBan.setOnItemListener(onItemListener);
        newMemberList.add(deleteBan);
        mMemberGroupLayout.setDatas(newMemberList);
    }

    public void    setOnItemViewClickback(IItemView.onItemClick  onItemListener){
        this.onItemListener = onItemListener;
    }


    /**
     * Copies the grid data so that removing entries here leaves the grid unchanged, then drops the
     * last two entries, which are expected to be the add and delete tiles; for example [A, B, add,
     * delete] returns [A, B]. With fewer than two entries, remove throws an
     * IndexOutOfBoundsException.
     */
    public List<AddressItemBean> getSelectMemberList(){
        List<AddressItemBean> dataList = mMemberGroupLayout.getDatas();
        List<AddressItemBean> selectData = new ArrayList<>();
        selectData.addAll(dataList);
        //移除最后的 add 和 delete item
        selectData.remove(selectData.size() - 1);
        selectData.remove(selectData.size() - 1);
        return selectData;
    }

    public void  removeLastItem(){

    }




    //显示隐藏删除按钮
    public void changeCanDelete(boolean isCanDeletItem){
        mMemberGroupLayout.changeCanDelete(isCanDeletItem);
    }

    //移除某个成员
    public void removeItem(String userId){
        mMemberGroupLayout.removeItem(userId);
    }

    public NavigationBar getNBarNavigation() {
        return mNBarNavigation;
    }

    public String getGroupName(){
        return mNameEditItemView.getEditextContent();
    }
}
