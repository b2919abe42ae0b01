/*
 * Runs member searches for the search screen and turns the matches into one section of
 * AddressItemBean rows with its header hidden. System group searches go through the group model
 * with a reused request and build rows from the returned users in the response callback. Other
 * groups are filtered in memory from the caller's name-keyed map. Both paths hand the view a
 * section with the clean flag set. Every row built for a system group search routes taps to one
 * shared listener, which reports the bean back to the view.
 */
package com.ixlaren.memobile.fragment.address.group.memberlist.search;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.request.SearchSystemGroupRequest;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.address.group.GroupModel;
import com.ixlaren.memobile.fragment.address.group.IGroupModel;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.listview.sidebar.util.PinyinUtils;
import com.ixlaren.memobile.view.sectionview.Section;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchMemberPresenter extends BasePresenter<ISearchMemberView, IGroupModel> implements ISearchMemberPresenter {

    SearchSystemGroupRequest request;


    public SearchMemberPresenter(ISearchMemberView iAddressHomeView) {
        super(iAddressHomeView);
    }

    @Override
    protected IGroupModel initModel() {
        return new GroupModel();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void queryUser(String groupId, String keyWord) {
        // The request is built once. Group id and limit are set only then, while the key is
        // replaced and start reset on every call.
        if (request == null) {
            request = new SearchSystemGroupRequest();
            request.setGroupId(groupId);
            request.setLimit(-1);
        }
        request.setKey(keyWord);
        request.setStart(0);
        getIModel().searchSystemGroup(request, new ActionListener<List<User>>() {
            @Override
            public void onResponse(List<User> datalist) {
                // Advances start by the number of users returned, for example 0 plus 12 gives 12;
                // the next call resets it to 0 before sending.
                request.setStart(request.getStart() + datalist.size());
                // 35 dp is converted to pixels once per response and shared by every row's head
                // image.
                int headImgRadius = DensityUtil.dip2pxInt(CoreApplication.getAppContext(), 35.0F);
                Section section = new Section("section_user");
                section.setShowSection(false);
                List<AddressItemBean> mSystemGroupList = new ArrayList<>();
                for (User member : datalist) {
                    AddressItemBean itemBean = new AddressItemBean();
                    itemBean.setTitle(member.getName());
                    itemBean.setId(member.getUserId());
                    itemBean.getHeadImgeSettings().setHeadImgUserName(member.getName());
                    itemBean.getHeadImgeSettings().setHeadImgUserId(member.getUserId());
                    itemBean.getHeadImgeSettings().setHeadImgRadius(headImgRadius);
                    // Rows share the presenter's listener, so taps reach the view's
                    // onItemPersonClick.
                    itemBean.setOnItemListener(onItemListener);
                    mSystemGroupList.add(itemBean);
                }
                section.setDataMaps(mSystemGroupList);
                // The view may be gone by the time the response arrives, and the results are then
                // dropped.
                if (getIView() != null) {
                    getIView().updateListView(section, true);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        }, null);
    }

    @Override
    public void queryGroupNormerUser(Map<String, AddressItemBean> mGroupNormalMapData, String keyWord) {
        // Keys are member names; matching runs on them, and the beans are looked up afterwards.
        Set<String> set = mGroupNormalMapData.keySet();
        List<String> nameList = new ArrayList<>(set);

        /**
         * 名字包含keyword
         * 简拼包含keyword
         * 全拼匹配keyword
         */
        List<String> hitKeyList = new ArrayList<>();
        // The checks are exclusive, so a name is added once even when several would match, and
        // pinyin is computed only when the plain check fails; for example, keyword nn hits Anna by
        // plain containment.
        for (String name : nameList) {
            if (name.contains(keyWord)) {
                hitKeyList.add(name);
            } else if(PinyinUtils.getInstance().getShortPY(name).contains(keyWord)) {
                hitKeyList.add(name);
            }else if(PinyinUtils.getInstance().getSelling(name).equals(keyWord)){
                hitKeyList.add(name);
            }
        }
        // Rows keep the order in which the map's key set yields names, not a sorted order.
        List<AddressItemBean> dataMaps = new ArrayList<>();

        for (String hit : hitKeyList) {
            AddressItemBean itemBean = mGroupNormalMapData.get(hit);
            dataMaps.add(itemBean);
        }

        Section section = new Section("section_user");
        section.setShowSection(false);
        section.setDataMaps(dataMaps);
        // With no hits, the empty section makes the view show its no-result layout.
        if(getIView() != null){
            getIView().updateListView(section, true);
        }
    }

    /**
     * 点击事件的回调
     */
    IItemView.onItemClick onItemListener = new IItemView.onItemClick() {
        /**
         * 不管是勾选还是点击,都会走到这里面
         * @param typeEnum
         * @param bean
         */
        @Override
        public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
            // Checking and plain clicking both end here with the same call, since typeEnum is not
            // read, so the view cannot tell them apart.
            if (getIView() != null) {
                getIView().onItemPersonClick(bean);
            }
        }
    };
}
