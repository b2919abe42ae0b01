/*
 * Sends profile edits from the editing screen to the user model and reports results back to the
 * view. saveSex builds a ModUserRequest that carries only the sex. uploadHeadIcon sends the
 * cropped image file. Each callback checks that the view is still attached before reporting,
 * because a response can arrive after the screen has gone.
 */
package com.ixlaren.memobile.fragment.editinfo;

import android.graphics.Bitmap;

import com.ixlaren.addressBook.request.ModUserRequest;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.fragment.address.UserModel;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;

import java.io.File;

public class EditInfoPresenter extends BasePresenter<EditInfoContract.IEditInfoView, EditInfoContract.IEditInfoModel>
        implements EditInfoContract.IEditInfoPresenter {
    public EditInfoPresenter(EditInfoContract.IEditInfoView iEditInfoView) {
        super(iEditInfoView);
    }


    @Override
    protected EditInfoContract.IEditInfoModel initModel() {
        return new EditInfoModel();
    }

    @Override
    public void saveSex(int sex) {
        // A sex save sent with no attached view is dropped without a request.
        if(getIView() != null){
            ModUserRequest modUserRequest = new ModUserRequest();
            // Saves through a new UserModel instance rather than the presenter's own model.
            UserModel userModel = new UserModel();
            modUserRequest.setSex(sex);
            userModel.modUser(modUserRequest, new ActionListener<Boolean>() {
                @Override
                public void onResponse(Boolean object) {
                    if(getIView() != null){
                        // Passes the server's Boolean straight through, so false shows the
                        // save-failed toast.
                        getIView().saveSucceed(object);
                    }
                }

                @Override
                public void onFailure(Throwable tr) {
                    if(getIView() != null){
                        // An empty second argument is passed when formatting the error text.
                        getIView().saveError(PrettyExceptionUtils.prettyImTips(tr,""));
                    }
                }
            });
        }
    }

    @Override
    public void uploadHeadIcon(String path) {
        // Starts the upload even when no view is attached; only the callbacks check for one.
        File file = new File(path);
        getIModel().updateHeadImg(file, new ActionListener<Bitmap>() {
            @Override
            public void onResponse(Bitmap object) {
                if(getIView() != null ){
                    // Success is judged by whether a bitmap came back: a null bitmap is reported
                    // as a failed save rather than as an error.
                    if(object != null){
                        getIView().saveSucceed(true);
                    }else{
                        getIView().saveSucceed(false);
                    }
                }

            }

            @Override
            public void onFailure(Throwable tr) {
                if(getIView() != null ){
                    getIView().saveError(PrettyExceptionUtils.prettyImTips(tr,""));
                }
            }
        });
    }
}
