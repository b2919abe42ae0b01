/*
 * Turns one edited value into a user update request and sends it through UserModel. saveInfo
 * compares the tag with fixed keys from EditInfoBasicEntranceManager and
 * PersonalCardDisplayVisitor to choose the one request field to fill. The result is passed to the
 * view's saveSucceed or saveError, and only while a view is still attached.
 */
package com.ixlaren.memobile.fragment.inputinfo;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.request.ModUserRequest;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.fragment.address.UserModel;
import com.ixlaren.memobile.fragment.editinfo.manager.EditInfoBasicEntranceManager;
import com.ixlaren.memobile.fragment.personinformation.manager.PersonalCardDisplayVisitor;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

public class InformationInputPresenter extends BasePresenter<InformationInputContract.IInformationInputView, InformationInputContract.IInformationInputModel> implements InformationInputContract.IInformationInputPresenter {
    public InformationInputPresenter(InformationInputContract.IInformationInputView iInformationInputView) {
        super(iInformationInputView);
    }

    @Override
    protected InformationInputContract.IInformationInputModel initModel() {
        return new InformationInputModel();
    }

    @Override
    public void saveInfo(String info, String tag) {
        // A new request is built on each call, and only the field chosen below is set.
        ModUserRequest request = new ModUserRequest();
        UserModel userModel = new UserModel();
        // tag must not be null, since equals is called on it. The checks run in order and stop at
        // the first match. If no key matches, the request is sent with no field set.
        if (tag.equals(EditInfoBasicEntranceManager.PERSONALINFO_BASIC_ENTRANCE[3])) {
            request.setSignature(info);
        } else if (tag.equals(PersonalCardDisplayVisitor.CONTACTS[4])) {
            request.setMobile(info);
        } else if (tag.equals(PersonalCardDisplayVisitor.CONTACTS[5])) {
            request.setTelephone(info);
        } else if (tag.equals(PersonalCardDisplayVisitor.CONTACTS[6])) {
            request.setEmail(info);
        } else if (tag.equals(PersonalCardDisplayVisitor.CONTACTS[0])) {
            request.setQq(info);
        } else if (tag.equals(PersonalCardDisplayVisitor.CONTACTS[1])) {
            request.setWeiXin(info);
        } else if (tag.equals(PersonalCardDisplayVisitor.CONTACTS[2])) {
            request.setIdNumber(info);
        } else if (tag.equals(PersonalCardDisplayVisitor.CONTACTS[3])) {
            request.setRoom(info);
        }else if (tag.equals(PersonalCardDisplayVisitor.CONTACTS[7])) {
            request.setBirthday(info);
        }
        // The reply is asynchronous, so the view may be gone by the time a callback runs.
        userModel.modUser(request, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                // The null check keeps a reply that arrives after the view is released from being
                // delivered to it.
                if (getIView() != null) {
                    getIView().saveSucceed(aBoolean);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (getIView() != null) {
                    // The view receives only the throwable's message, which can be null.
                    getIView().saveError(throwable.getMessage());
                }
            }
        });
    }

    /**
     * Builds a request from the user cached in TempStatus, copying the name, sex, signature,
     * contact, id number and room fields. The cached user must not be null.
     */
    private ModUserRequest getRequest() {
        ModUserRequest request = new ModUserRequest();
        User user = TempStatus.get().getUser();
        request.setName(user.getName());
        request.setSex(user.getSex());
        request.setSignature(user.getSignature());
        request.setMobile(user.getMobile());
        request.setTelephone(user.getTelephone());
        request.setEmail(user.getEmail());
        request.setQq(user.getQq());
        request.setWeiXin(user.getWeiXin());
        request.setIdNumber(user.getIdNumber());
        request.setRoom(user.getRoom());
        return request;
    }
}
