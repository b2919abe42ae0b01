/*
 * Groups the model, view and presenter interfaces for a screen that saves one piece of user
 * information and reports success or failure.
 */
package com.ixlaren.memobile.fragment.inputinfo;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;

public interface InformationInputContract {


    public interface IInformationInputModel extends IBaseModel {

    }

    public interface IInformationInputView extends IBaseView<IInformationInputPresenter> {
        /**
         * Receives the Boolean the update call delivers.
         */
        void saveSucceed(boolean aBoolean);

        void saveError(String message);

    }

    public interface IInformationInputPresenter extends IBasePresenter {

        /**
         * The tag picks which user field info is written to.
         */
        void saveInfo(String info,String tag);
    }
}
