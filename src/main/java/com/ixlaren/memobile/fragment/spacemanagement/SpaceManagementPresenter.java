/*
 * Runs the storage screen's clean-and-measure flow. It shows loading, clears the cache, then loads
 * per-chat space and occupancy. It hands the combined SpaceHolder to the view or passes on the
 * error message. The subscription is registered so it can be cancelled with the presenter, and
 * destruction drops the SpaceManager's cached scan.
 */
package com.ixlaren.memobile.fragment.spacemanagement;

import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.fragment.spacemanagement.bean.ChatSpace;
import com.ixlaren.memobile.fragment.spacemanagement.bean.SpaceHolder;
import com.ixlaren.mmbusinesslogiclayer.http.RxCancelableAdapter;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

public class SpaceManagementPresenter extends BasePresenter<SpaceManagementContract.IView, SpaceManagementContract.IModel> implements SpaceManagementContract.IPresenter {
  public SpaceManagementPresenter(SpaceManagementContract.IView iView) {
    super(iView);
  }

  @Override
  protected SpaceManagementContract.IModel initModel() {
    return new SpaceManagementModel();
  }

  @Override
  public void cleanAndCalculateSpace() {
    SpaceManagementContract.IView iView = getIView();
    if (iView != null) {
      iView.showLoading();
    }
    // concatMap chains the steps so space is measured only after the clear emits. If the clear
    // emits several values, each one triggers a full load.
    Subscription subscription = getIModel().clearSpaceCache().concatMap(new Func1<Long, Observable<List<ChatSpace>>>() {
      @Override
      public Observable<List<ChatSpace>> call(Long aLong) {
        return getIModel().loadSpaceInfo();
      }
    }).concatMap(new Func1<List<ChatSpace>, Observable<SpaceHolder>>() {
      @Override
      public Observable<SpaceHolder> call(List<ChatSpace> chatSpaces) {
        // Occupancy is computed synchronously here, on whichever thread delivers the chat list.
        return Observable.just(new SpaceHolder(chatSpaces, getIModel().spaceOccupyInfo()));
      }
    }).subscribe(new Action1<SpaceHolder>() {
      @Override
      public void call(SpaceHolder spaceHolder) {
        SpaceManagementContract.IView iView = getIView();
        if (iView != null) {
          iView.renderSpaceView(spaceHolder);
        }
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        SpaceManagementContract.IView iView = getIView();
        if (iView != null) {
          iView.showError(throwable.getMessage());
        }
      }
    });
    add(new RxCancelableAdapter(subscription));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Emptying the singleton's cache makes the next reader rescan instead of reusing old results.
    SpaceManager.get().clearCache();
  }
}
