/*
 * Declares the view, presenter and model roles for the storage-space screen. The presenter's
 * single action both cleans and recalculates. The model supplies per-chat usage as an Observable
 * list, clears the cache as an Observable of Long, and returns occupancy synchronously. The view
 * receives the combined result as one SpaceHolder.
 */
package com.ixlaren.memobile.fragment.spacemanagement;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.ILoadView;
import com.ixlaren.memobile.fragment.spacemanagement.bean.ChatSpace;
import com.ixlaren.memobile.fragment.spacemanagement.bean.OccupyInfo;
import com.ixlaren.memobile.fragment.spacemanagement.bean.SpaceHolder;

import java.util.List;

import rx.Observable;

public interface SpaceManagementContract {
    interface IView extends ILoadView<IPresenter> {
        void renderSpaceView(SpaceHolder spaceHolder);
    }

    interface IPresenter extends IBasePresenter {
        void cleanAndCalculateSpace();
    }

    interface IModel extends IBaseModel {
        /**
         * 加载空间数据
         *
         * @return list
         */
        Observable<List<ChatSpace>> loadSpaceInfo();

        /**
         * 清理缓存
         *
         * @return 结果
         */
        Observable<Long> clearSpaceCache();

        /**
         * 空间占用情况
         *
         * @return 占用
         */
        OccupyInfo spaceOccupyInfo();
    }
}
