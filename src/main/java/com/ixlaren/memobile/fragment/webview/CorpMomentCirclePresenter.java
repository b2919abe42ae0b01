/*
 * Feeds the enterprise circle's counts to the web view from two sources: a model fetch in
 * getCircleNews, and server request actions delivered as events. The constructor registers the
 * presenter with EventManager, and handleServerRequest, a greenrobot @Subscribe method run on the
 * main thread, routes each ServerRequestAction by its action string to one of three receive
 * handlers. Every path ends in showCircleInfos(news, message, releaseNew), and each checks
 * getIView for null first, so a detached view is skipped.
 */
package com.ixlaren.memobile.fragment.webview;

import com.ixlaren.annotations.ServerPresenter;
import com.ixlaren.annotations.aspect.ExecuteLater;
import com.ixlaren.api.ActionListener;
import com.ixlaren.circle.model.Circle;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.LoginProcessEvent;
import com.ixlaren.memobile.event.ServerRequestAction;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 企业圈presenter
 */

public class CorpMomentCirclePresenter extends WebViewPresenter implements
    WebViewContract.ICorpMomentCirclePresenter {
    /**
     * 构造方法，关联View
     */
    public CorpMomentCirclePresenter(WebViewContract.IWebViewView iView) {
        super(iView);
        // Registration happens in the constructor, so every new instance is subscribed as soon as
        // it is built.
        EventManager.register(this);
    }

    /**
     * Deferred through ExecuteLater keyed on LoginProcessEvent, and it builds a fresh model on
     * each call.
     */
    @Override
    @ExecuteLater(identifyCmdEventClz = LoginProcessEvent.class)
    public void getCircleNews() {
        CorpMomentCircleModel model = new CorpMomentCircleModel();
        model.updateCircleNews(new ActionListener<Circle>() {
            @Override
            public void onResponse(Circle data) {
                // The response can arrive after the view is gone, so the null check guards the
                // callback.
                if (getIView() != null) {
                    int newMessage = data.getMessage();
                    int newNews = data.getNews();
                    boolean releaseNew = data.isUpdate();
                    // Argument order is news, then message, then flag: a Circle with news 5,
                    // message 2 and update true gives showCircleInfos(5, 2, true).
                    getIView().showCircleInfos(newNews, newMessage, releaseNew);
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    /***以下代码是来自服务器的请求****************************************************************************/
    @ServerPresenter(requestActionFilter = "circleNews")
    public void receiveCircleNewsRequest(ServerRequestAction serverRequestAction) {
        if (getIView() == null) return;
        if (getIView() == null) return;
        // The request parameter is ignored here; both counts are reset to 0 and releaseNew is set
        // to true.
        getIView().showCircleInfos(0, 0, true);
    }

    @ServerPresenter(requestActionFilter = "circleMyNews")
    public void receiveCircleMyNewsRequest(ServerRequestAction serverRequestAction) {
        // The parameter must be an Integer or null, since any other type makes this cast throw
        // ClassCastException; null becomes 0, and a param of 3 gives showCircleInfos(3, 0, false).
        Integer news = (Integer) serverRequestAction.getParam();
        if (news == null) {
            news = 0;
        }
        if (getIView() != null) {
            getIView().showCircleInfos(news, 0, false);
        }
    }

    @ServerPresenter(requestActionFilter = "circleMyMessage")
    public void receiveCircleMyMessageRequest(ServerRequestAction serverRequestAction) {
        // Same handling as the news handler, but the value fills the message slot: a param of 4
        // gives showCircleInfos(0, 4, false).
        Integer message = (Integer) serverRequestAction.getParam();
        if (message == null) {
            message = 0;
        }
        if (getIView() != null) {
            getIView().showCircleInfos(0, message, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleServerRequest(ServerRequestAction serverRequestAction) {
        String requestAction = serverRequestAction.getRequestAction();
        // An event without an action string is ignored; the three checks are independent, but
        // distinct literals let at most one match.
        if (requestAction == null) return;
        if ("circleNews".equals(requestAction)) {
            receiveCircleNewsRequest(serverRequestAction);
        }
        if ("circleMyNews".equals(requestAction)) {
            receiveCircleMyNewsRequest(serverRequestAction);
        }
        if ("circleMyMessage".equals(requestAction)) {
            receiveCircleMyMessageRequest(serverRequestAction);
        }

    }

}
