/*
 * Runs a user search of up to 50 through UserModel and gives the results to an ISearchListener as
 * one section. Each User becomes an AddressItemBean via the transformer, with a divider bean
 * between consecutive users. Callers set the listener, and can swap the transformer, before
 * queryUser. With no listener the results are dropped. A failure still sends an empty section,
 * then a toast message.
 */
package com.ixlaren.memobile.fragment.address.search;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.UserModel;
import com.ixlaren.memobile.fragment.address.mapper.transformer.AddressBeanTransformer;
import com.ixlaren.memobile.fragment.address.mapper.transformer.IAddressBeanTransformer;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;

import java.util.ArrayList;
import java.util.List;

public class SearchHelper {
       UserModel userModel = new UserModel();
       private  String mFilteGroupId ="";
       ISearchListener mSearchListener;
       /**
        * Default transformer; setIAddressBeanTransformer replaces it for later queries.
        */
       private IAddressBeanTransformer mIAddressBeanTransformer = new AddressBeanTransformer();
       IItemView.onItemClick onItemListener;

        public void queryUser(String keyWord) {
               // 构造条件，调用接口进行搜索
               if (userModel != null) {
                      userModel.search(keyWord, false, 50, new ActionListener<List<User>>() {
                             @Override
                             public void onResponse(List<User> response) {

                                    List<AddressItemBean> userDataList = new ArrayList<>();

                                    // Example: three users give user, divider, user, divider,
                                    // user, five items; no users give an empty list that is still
                                    // sent.
                                    for (int i = 0; i < response.size(); i++) {
                                           User itemUser = response.get(i);
                                           AddressItemBean itemBean = mIAddressBeanTransformer.parseSearchUserData(itemUser);
                                           userDataList.add(itemBean);
                                           // 加上分割线
                                           if (i != response.size() - 1) {
                                                  AddressItemBean splite = new AddressItemBean();
                                                  splite.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                                                  userDataList.add(splite);
                                           }
                                    }

                                    updateSearchList(userDataList);
                             }

                             @Override
                             public void onFailure(Throwable error) {
                                    // An empty section is sent first so old results are cleared,
                                    // then a toast with the message from prettyImTips.
                                    if(null!=mSearchListener){
                                           List<AddressItemBean> userDataList = new ArrayList<>();
                                           updateSearchList(userDataList);
                                           String msg =PrettyExceptionUtils.prettyImTips(error,"");
                                           if(null!=mSearchListener){
                                                  mSearchListener.showToast(msg);
                                           }
                                    }
                             }
                      });
               }
        }

       private void  updateSearchList(List<AddressItemBean> userDataList){
              // The section is always shown, named from the address string resource, and sent with
              // isClean true.
              Section userSection = new Section("section_user");
              userSection.setDataMaps(userDataList);
              userSection.setShowSection(true);
              userSection.setName(ResourcesUtil.getResourcesString(R.string.address));
              if(null!=mSearchListener){
                     mSearchListener.updateSearchListView(userSection, true);
              }
       }

        public void setOnItemClick(IItemView.onItemClick onItemListener){
               this.onItemListener = onItemListener;
        }

       public void setIAddressBeanTransformer(IAddressBeanTransformer iAddressBeanTransformer){
              this.mIAddressBeanTransformer = iAddressBeanTransformer;
        }

       public void setISearchListener(ISearchListener iSearchListener){
              this.mSearchListener = iSearchListener;
        }

       public void setFilteGroupId(String filteGroupId){
              this.mFilteGroupId = filteGroupId;
        }

 }
