/*
 * Runs a keyword search over contacts and groups and opens a chat from a result. queryUser cancels
 * any pending search, then calls GlobalSearchModel with two mappers that turn Group and User
 * records into AddressItemBean rows, and wraps the returned "user" and "group" lists in titled
 * sections for the view. startChatting builds a session through the presenter's own model and
 * passes the resulting bean to the view. The one pending search is held in mCancelable, which is
 * cleared on each new query and on destroy.
 */
package com.ixlaren.memobile.fragment.address.search;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.fragment.address.GlobalSearchModel;
import com.ixlaren.memobile.fragment.address.IGlobalSearchModel;
import com.ixlaren.memobile.fragment.address.mapper.transformer.AddressBeanTransformer;
import com.ixlaren.memobile.fragment.address.mapper.transformer.SelectUserBeanTransformer;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.pattern.PatternPresenter;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SearchPresenter extends BasePresenter<ISearchView, ISearchModel> implements ISearchPresenter {

    /**
     * Handle of the search now in flight, or null when there is none; only queryUser sets it.
     */
    Cancelable mCancelable;

    /**
     * This model is separate from the one initModel returns: it serves only searching, while
     * buildSession goes through getIModel().
     */
    private IGlobalSearchModel mSearchModel = new GlobalSearchModel();

    /**
     * Used by the User mapper in queryUser to build each contact row.
     */
    SelectUserBeanTransformer mTransformer = new SelectUserBeanTransformer();

    SearchPresenter(ISearchView iAddressHomeView) {
        super(iAddressHomeView);
    }

    @Override
    protected ISearchModel initModel() {
        return new SearchModel();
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
        // The pending search is cancelled before the base class runs its own teardown.
        cancelRequest();
        super.onDestroy();
    }

    /**
     * Cancels only a request not already cancelled, but always clears the reference, so a second
     * call does nothing.
     */
    void cancelRequest(){
        if(mCancelable!= null){
            if(!mCancelable.isCanceled()){
                mCancelable.cancel();
            }
            mCancelable = null;
        }
    }

    @Override
    public void queryUser(String keyWord) {
        // Cancelling first stops a slower response for an earlier keyword from replacing the
        // results for this one.
        cancelRequest();
        // A null or empty keyword clears the list by passing null instead of starting a search.
        if (TextUtils.isEmpty(keyWord)){
            handleInView(iSearchView -> iSearchView.updateListView(null));
        } else {
            mCancelable = mSearchModel.searchUserAndGroup(keyWord, 51, new ActionListener<Map<String, List>>() {
                @Override
                public void onResponse(final Map<String, List> stringListMap) {
                    // Both lists are read without a null check, so the response must hold both
                    // keys. An empty list drops its section: a match on groups only gives a single
                    // group section, and no match at all sends an empty, non-null list.
                    ArrayList<Section> sections = new ArrayList<>();
                    List<AddressItemBean> user = stringListMap.get("user");
                    List<AddressItemBean> group = stringListMap.get("group");
                    if (!user.isEmpty()) {
                        Section section = new Section(null);
                        section.setName("联系人");
                        section.setDataMaps(user);
                        sections.add(section);
                    }
                    if (!group.isEmpty()) {
                        Section section = new Section(null);
                        section.setName("群组");
                        section.setDataMaps(group);
                        sections.add(section);
                    }
                    handleInView(iSearchView -> iSearchView.updateListView(sections));
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // Only the exception's message reaches the view.
                    handleInView(iSearchView -> iSearchView.showSearchFail(throwable.getMessage()));
                }
            }, new IMapper<Group, AddressItemBean>() {
                @Override
                public AddressItemBean transform(@NonNull Group group) {
                    // Group rows take their id and title from the group and are tagged with the
                    // GROUP chat type code.
                    final AddressItemBean bean = new AddressItemBean();
                    bean.setId(group.getGroupId());
                    bean.setTitle(group.getName());
                    bean.setSelectType(ChatType.GROUP.getCode());
                    return bean;
                }

                @Override
                public List<AddressItemBean> transform(@NonNull List<Group> groups) {
                    // Maps each group in order through the single-item transform, giving one row
                    // per input.
                    ArrayList<AddressItemBean> beans = new ArrayList<>();
                    for(Group group : groups){
                        AddressItemBean bean = transform(group);
                        beans.add(bean);
                    }
                    return beans;
                }
            }, new IMapper<User, AddressItemBean>(){

                @Override
                public AddressItemBean transform(@NonNull User user) {
                    // Contact rows come from the shared transformer, with the subtitle filled from
                    // the "position" field.
                    AddressItemBean itemBean = mTransformer.parseUser(user);
                    AddressBeanTransformer.setSubTitle("position",itemBean,user);
                    return itemBean;
                }

                @Override
                public List<AddressItemBean> transform(@NonNull List<User> users) {
                    ArrayList<AddressItemBean> beans = new ArrayList<>();
                    for (User user : users) {
                        AddressItemBean bean = transform(user);
                        beans.add(bean);
                    }
                    return beans;
                }
            });
        }
    }

    @Override
    public void startChatting(AddressItemBean bean) {
        // If the bean is not marked as allowed to talk, no session is requested and a permission
        // toast is shown instead.
        if(bean.isTalk()){
            // Only the "user" and "group" select types map to chat type codes; any other value
            // leaves chatType empty, and the session is still requested.
            String chatType = "";
            if("user".equals(bean.getSelectType())){
                chatType = ChatType.USER.getCode();
            }else if("group".equals(bean.getSelectType())){
                chatType = ChatType.GROUP.getCode();
            }
            getIModel().buildSession(bean.getId(), bean.getTitle(),chatType,null, new ActionListener<RecentContactsBean>() {
                @Override
                public void onResponse(RecentContactsBean contactsBean) {
                    handleInView(new PatternPresenter.ViewHandler<ISearchView>() {
                        @Override
                        public void onHandle(@NonNull ISearchView iSearchView) {
                            iSearchView.startChatting(contactsBean);
                        }
                    });
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // A failure to build the session shows the exception message as a toast.
                    handleInView(iSearchView -> iSearchView.showToast(throwable.getMessage()));
                }
            });
        }else{
            handleInView(iSearchView -> iSearchView.showToast(R.string.no_permission_to_send_message_to_current_user));
        }
    }
}
