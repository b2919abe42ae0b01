/*
 * Loads the sessions of one session type from SessionService on the io scheduler, maps them to
 * RecentContactsBean, sorts them and delivers the list or the error to the listener on the main
 * thread through io2Main.
 */
package com.ixlaren.memobile.fragment.recentcontacts;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.mapper.SessionMapper;
import com.ixlaren.message.model.Session;
import com.ixlaren.message.service.SessionService;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.functions.Action1;
import rx.Observable;

/**
 * 企业助手的最近联系人Model
 *
 */
@SuppressWarnings("ALL")
public class CompactModel extends BaseModel implements ICompactModel {

    @Inject
    SessionService sessionService;

    @Override
    public void listSessionByType(final String sessionType, final ActionListener<List<RecentContactsBean>> listener) {
        Observable.fromCallable(new Callable<List<RecentContactsBean>>() {
            @Override
            public List<RecentContactsBean> call() throws Exception {
                // A null result from the service is treated as an empty list, so the listener gets
                // an empty list instead of an error.
                List<Session> sessionList = CompactModel.this.sessionService.listBySessionType(sessionType);
                if (sessionList == null)
                    sessionList = Collections.emptyList();
                SessionMapper mapper = new SessionMapper();
                List<RecentContactsBean> recentContactsBeanList = mapper.transform(sessionList);
                // Sorted in place using RecentContactsBean's own Comparable order.
                Collections.sort(recentContactsBeanList);
                return recentContactsBeanList;
            }
        }).compose(RxSchedulers.io2Main()).subscribe(new Action1<List<RecentContactsBean>>() {
            @Override
            public void call(List<RecentContactsBean> recentContactsBeanList) {
                listener.onResponse(recentContactsBeanList);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors from the query, the mapping or the sort all arrive here.
                listener.onFailure(throwable);
            }
        });
    }
}
