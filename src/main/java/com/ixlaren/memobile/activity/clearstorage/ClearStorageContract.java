/*
 * Declares the view, presenter, model and adapter roles of the clear-storage screen.
 * ClearStorageActivity, ClearStoragePresenter and ClearStorageModel implement the first three, and
 * each presenter request ends in calls on the view.
 */
package com.ixlaren.memobile.activity.clearstorage;

import com.ixlaren.memobile.base.interfaces.IBaseAdapter;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.spacemanagement.bean.ChatSpace;

import java.util.List;

public interface ClearStorageContract {

    interface IClearStorageView extends IBaseView<IClearStoragePresenter> {

        void initTopBar();

        void initClearStorageList(List<ChatSpace> chatSpaceList);

        void showDialog(String dialog);

        void dismissDialog();

        void showErrorDialog(String error);

        /**
         * Called after a clear attempt to drop the selected spaces from the shown list.
         */
        void refreshClearStorageList();
    }

    interface IClearStoragePresenter extends IBasePresenter {

        void requestTopBarInitData();

        void requestClearStorageList();

        void requestClearCacheOfClearStorage();

        void requestClearStorage(List<ChatSpace> clearList);
    }

    interface IClearStorageModel extends IBaseModel {

        List<ChatSpace> buildClearStorageList();

        void clearCacheOfClearStorageList();

        void clearStorage(List<ChatSpace> clearList);
    }

    /**
     * Positions index the adapter's list; getSelectedList gives the spaces sent for clearing and
     * removed afterwards.
     */
    interface IClearStorageAdapter extends IBaseAdapter<ChatSpace> {

        void selected(int position);

        void unselected(int position);

        boolean isSelected(int position);

        boolean isAllSelected();

        List<ChatSpace> getSelectedList();
    }
}
