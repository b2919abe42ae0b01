/*
 * Presenter for the screen where the user picks people and groups to forward, send or share
 * messages to, with the work run through RxJava chains that report back to the view. For
 * forwarding, preForwardChat checks every message through the model, askForward stores the checked
 * batch in mTempForwardMap under an uptime-based id and opens the confirm dialog, and forwardChat
 * or cancelSendMessage later take that batch back out by the same id. sendMessage builds an image
 * or file message for each selected group and user and sends them one by one. Share mode first
 * builds target-less messages for the confirm dialog, then rebuilds them per target and sends
 * them. Each successful send or forward, and each failed forward, is handed to
 * forwardReleaseDelegate.
 */
package com.ixlaren.memobile.activity.address.transfer;

import android.os.SystemClock;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.ixlaren.api.ActionListener;
import com.ixlaren.common.util.Pair;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatModel;
import com.ixlaren.memobile.activity.chat.bean.SimpleTarget;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.fragment.recentcontacts.CacheReleaseModel;
import com.ixlaren.memobile.fragment.recentcontacts.ICacheReleaseModel;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.ChatBuilder;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Binds an ITransferView to an ITranseferMode model; view calls go through handleInView from
 * BasePresenter.
 */
class TransferSelectPresenter
        extends BasePresenter<ITransferView, ITranseferMode>
        implements ITransferSelectPresenter {

    /**
     * Used only by the private sendMessage, which serves both the plain send path and the share
     * path.
     */
    private ChatModel mChatModel = new ChatModel();

    //暂存待转发的消息，以uptimeMillis生成的id为键
    private LongSparseArray<List<Pair<String, ChatBean>>> mTempForwardMap = new LongSparseArray();

    /**
     * 缓存模型的持久化释放逻辑
     */
    private ICacheReleaseModel forwardReleaseDelegate;

    /**
     * The view is passed straight to BasePresenter; the model comes from initModel.
     */
    TransferSelectPresenter(ITransferView iBaseView) {
        super(iBaseView);
    }

    /**
     * 构建转发模型
     */
    @Override
    protected ITranseferMode initModel() {
        // The release delegate is created together with the model, so it is set whenever the model
        // is built and is ready for the callbacks in handleForward and sendMessage.
        forwardReleaseDelegate = new CacheReleaseModel();
        return new TranseferMode();
    }

    /**
     * Only the centred title bean goes into the layout list, shown in text-only style; the list
     * handed to the view holds that single layout bean.
     */
    @Override
    public void buildNavigationBar() {
        handleInView((ITransferView view) -> {
            String back = ResourcesUtil.getResourcesString(CoreApplication.getAppContext(), R.string.back);
            int textSize = (int) ResourcesUtil.getResourcesFloat(R.string.navigationbarbean_buttontext_textsize);
            int padding = (int) ResourcesUtil.getResourcesFloat(R.string.navigationbarbean_buttontext_textsize);
            NavigationBarBean navigationBarBean = new NavigationBarBean(back, textSize, null, R.drawable.navigation_back, 0,
                    padding, null, null);
            navigationBarBean.setDirection(NavigationBarBean.Direction.LEFT);

            String title = ResourcesUtil.getResourcesString(CoreApplication.getAppContext(), R.string.selectuser);
            NavigationBarBean centerBean = new NavigationBarBean(title, textSize, null, 0, 0,
                    0, null, null);
            NavigationBarLayoutBean layoutBean = new NavigationBarLayoutBean(centerBean, null, NavigationBar.Style.STYLE_ONLYTEXT, true);

            List<NavigationBarLayoutBean> abstractBean = new ArrayList<>();
            abstractBean.add(layoutBean);
            view.showNavigationBar(abstractBean);
        });
    }

    /**
     * 构建转发目标列表
     *
     * @param userList 转发目标UI列表
     */
    private List<SimpleTarget> buildTargetList(Map<ChatType, List<SelectBean>> userList) {
        // Users are added before groups, and a missing key is simply skipped; for example 2
        // selected users and 1 group give 3 targets ordered user, user, group.
        List<SimpleTarget> forwardTargetList = new ArrayList<>();
        List<SelectBean> beanList = userList.get(ChatType.USER);
        if (beanList != null) {
            for (SelectBean bean : beanList) {
                SimpleTarget target = new SimpleTarget(bean.getId(), bean.getTitle(), ChatType.USER);
                forwardTargetList.add(target);
            }
        }

        beanList = userList.get(ChatType.GROUP);
        if (beanList != null) {
            for (SelectBean bean : beanList) {
                SimpleTarget target = new SimpleTarget(bean.getId(), bean.getTitle(), ChatType.GROUP);
                forwardTargetList.add(target);
            }
        }

        return forwardTargetList;
    }

    // TODO: 是否需要增加：需要当前消息集合的消息媒体与转发模式结合的限制条件；
    @Override
    public void preForwardChat(List<ChatBean> messageList, Map<ChatType, List<SelectBean>> userList) {
        // Every message is checked by checkCanForward and buffer gathers all results into one
        // list, so askForward runs once with the whole batch; messageList must not be empty, since
        // buffer needs a positive count. flatMap merges the results, so the list follows
        // completion order rather than input order. If any single message fails, the whole chain
        // errors and only a toast with its message is shown, so no dialog is asked.
        Observable.from(messageList)//
                .flatMap((ChatBean bean) -> checkCanForward(bean))//
                .buffer(messageList.size())//
                .compose(RxSchedulers.compute2Main())//
                .subscribe((List<Pair<String, ChatBean>> forwardList) -> {
                          askForward(forwardList, userList);
                      }
                        , (Throwable throwable) -> {
                    handleInView((ITransferView view) -> {
                        view.showToast(throwable.getMessage());
                    });
                });
    }


    //检测是否可以转发(下载是否完毕)
    private Observable<Pair<String, ChatBean>> checkCanForward(final ChatBean chatBean) {
        // Adapts the model's callback into an Observable that emits the forward id paired with its
        // message and then completes.
        return Observable.create((Observable.OnSubscribe<Pair<String, ChatBean>>) subscriber ->
                getIModel().canForward(chatBean.getMsgMediaType(), chatBean.getMessageBody(), new ActionListener<String>() {
                    @Override
                    public void onResponse(String forwardId) {
                        subscriber.onNext(new Pair<>(forwardId, chatBean));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failure without a message is given a default text saying that selected
                        // messages with undownloaded images (original), videos or files cannot be
                        // forwarded, so the toast in preForwardChat is never blank.
                        String errorMsg = throwable.getMessage();
                        throwable = TextUtils.isEmpty(errorMsg)
                                ? new Throwable("选择的消息中，含有未下载的图片(原图)/视频/文件不能转发。")
                                : throwable;
                        subscriber.onError(throwable);
                    }
                }));
    }

    @Override
    public void askForward(List<Pair<String, ChatBean>> forwardList, Map<ChatType, List<SelectBean>> userList) {

        // Runs inside handleInView, so the batch is stored and the dialog shown only when the view
        // callback runs.
        handleInView((ITransferView view) -> {
            List<SimpleTarget> forwardTargetList = buildTargetList(userList);

            List<ChatBean> forwardMessageList = new ArrayList<>();
            // The dialog only needs the messages; the forward ids stay with them in the stored
            // pairs.
            for (Pair<String, ChatBean> pair : forwardList) {
                forwardMessageList.add(pair.second);
            }

            // The uptime value is both the map key and the id handed to the dialog; forwardChat
            // and cancelSendMessage look the batch up by this id.
            long id = SystemClock.uptimeMillis();
            mTempForwardMap.put(id, forwardList);
            view.showAskDialog(id, forwardMessageList, forwardTargetList);
        });
    }

    @Override
    public void forwardChat(long id, final List<SimpleTarget> userList) {
        // Getting and then removing means each stored batch is used at most once; an unknown or
        // already used id returns null and nothing is forwarded.
        final List<Pair<String, ChatBean>> forwardPair = mTempForwardMap.get(id);
        mTempForwardMap.remove(id);
        if (forwardPair != null && !forwardPair.isEmpty()) {
            int forwardCount = forwardPair.size();
            // handleForward completes without an item when a forward fails, so the buffered list
            // holds only the successes. If every forward fails, buffer emits nothing and
            // defaultIfEmpty supplies an empty list, so the result handler still runs and counts
            // all as failures.
            Observable.from(forwardPair)//
                    .flatMap((Pair<String, ChatBean> pair) ->
                            handleForward(pair.first, userList, pair.second))//
                    .buffer(forwardCount)//
                    .defaultIfEmpty(new ArrayList<>())//
                    .compose(RxSchedulers.compute2Main())//
                    .doOnSubscribe(() -> {
                                handleInView((ITransferView view) -> {
                                    view.showLoadingDialog("转发中，请稍后...", true);
                                });
                            }
                    )//
                    .subscribe((List<ChatBean> chatBeans) -> {
                                // Failures are derived from the count; for example 5 messages with
                                // 3 forwarded give a toast reporting 3 succeeded and 2 failed,
                                // while a single message shows just done or failed.
                                int successCount = chatBeans.size();
                                int failCount = forwardCount - successCount;
                                String successTips;
                                if (forwardCount == 1) {//1个
                                    successTips = successCount == 1 ? "转发完成" : "转发失败";
                                } else {
                                    successTips = String.format(Locale.getDefault(), "转发完成，其中成功%d个，失败%d个"
                                            , successCount, failCount);
                                }
                                ToastUtils.showShort(successTips);

                                handleInView((ITransferView view) -> {
                                    view.showLoadingDialog(null, false);
                                    view.transferSuccess();
                                });

                            }
                            ,
                            throwable -> {
                                // handleForward never signals an error, so this branch is reached
                                // only when something else in the chain throws.
                                String failTips;
                                if (forwardCount == 1) {
                                    failTips = "转发失败";
                                } else {
                                    failTips = "转发过程发生错误，转发未完成";
                                }
                                ToastUtils.showShort(failTips);

                                handleInView((ITransferView view) -> {
                                    view.showLoadingDialog(null, false);
                                });
                            }
                    );

        }
    }

    private Observable<ChatBean> handleForward(final String forwardId,
                                               List<SimpleTarget> userList, final ChatBean chatBean) {
        // Each message is forwarded to the full target list in one model call, so one result
        // stands for all targets of that message.
        return Observable.create((Observable.OnSubscribe<ChatBean>) subscriber ->
                getIModel().forward(forwardId, userList, chatBean.getMsgMediaType(),
                        chatBean.getMessageBody(), new ActionListener<ChatBean>() {
                            @Override
                            public void onResponse(ChatBean forwardChat) {
                                //发送完成就持久化释放此消息
                                forwardReleaseDelegate.onIoSilentlySuccess(forwardChat);
                                // On success the forwarded message is released through the
                                // delegate before it is emitted.
                                subscriber.onNext(forwardChat);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                //转发的消息如果发送失败，发送失败的消息也从临时列表中删除释放；
                                forwardReleaseDelegate.onIoSilentlyFail(forwardId, throwable);
                                subscriber.onCompleted();
                            }
                        }));
    }

    @Override
    public void sendMessage(MsgType msgType, SimpleMap attachmentInfo,
                            Map<ChatType, List<SelectBean>> userMap) {
        // The selections are read on the io thread, and the results are observed on the main
        // thread. Both the GROUP and USER keys must be present, as their lists are iterated
        // without a null check; a missing key throws and ends in the send-failed toast. Groups are
        // messaged before users.
        Observable.just(userMap)//
                .flatMap((Map<ChatType, List<SelectBean>> userSelections) -> {
                    List<ChatBean> messages = new ArrayList<>();
                    List<SelectBean> selectGroupList = userSelections.get(ChatType.GROUP);//群组
                    for (SelectBean bean : selectGroupList) {//给群组发消息
                        ChatBean chatBean = buildChatBean(msgType, attachmentInfo, bean, ChatType.GROUP);
                        // buildChatBean returns null for types other than image and file, and such
                        // selections are skipped.
                        if (chatBean != null) {
                            messages.add(chatBean);
                        }
                    }

                    List<SelectBean> selectUserList = userSelections.get(ChatType.USER);//个人
                    for (SelectBean bean : selectUserList) {//给个人发消息
                        ChatBean chatBean = buildChatBean(msgType, attachmentInfo, bean, ChatType.USER);
                        if (chatBean != null) {
                            messages.add(chatBean);
                        }
                    }

                    //逐条发送，发送成功后持久化释放
                    return Observable.from(messages).flatMap(bean -> sendMessage(bean));
                })
                .subscribeOn(Schedulers.io())//
                .observeOn(AndroidSchedulers.mainThread())//
                .doOnNext((ChatBean chatBean) -> {
                    // The private sendMessage emits null when a send fails; throwing here turns
                    // the first failure into an error, so the stream stops and only the failure
                    // toast is shown.
                    if (chatBean == null) {
                        throw new IllegalStateException("发送失败");
                    }
                })//
                .doOnSubscribe(() -> {
                    handleInView((ITransferView view) -> {
                        view.showLoadingDialog("发送中…", true);
                    });
                })//
                .doOnCompleted(() -> {
                    // Reached only when every message was sent; with no messages built at all the
                    // chain completes at once and still reports done.
                    ToastUtils.showShort("发送完成");

                    handleInView((ITransferView view) -> {
                        view.showLoadingDialog(null, false);
                        view.transferSuccess();
                    });
                })
                .doOnError((Throwable throwable) -> {
                    ToastUtils.showShort("发送失败");

                    handleInView((ITransferView view) -> {
                        view.showLoadingDialog(null, false);
                    });
                })//
                .subscribe(chatBean -> {
                }, throwable -> {
                });
    }

    @Override
    public void cancelSendMessage(long id) {
        // Share mode opens the dialog with id 0, which is never stored, so cancelling it removes
        // nothing.
        mTempForwardMap.remove(id);  //移除暂存的转发消息
    }

    //构建消息体的MessageBody
    private ChatBean buildChatBean(MsgType msgType
            , SimpleMap attachmentInfo, SelectBean bean, ChatType chatType) {

        // Stays null for any message type other than image and file, making the method return
        // null.
        ChatBuilder.Chat chat = null;

        switch (msgType) {
            case IMG:
                String path = attachmentInfo.getString("path");
                // An image marked original is sent uncompressed; otherwise it is compressed.
                boolean original = attachmentInfo.getBoolean("original");
                chat = new ChatBuilder.Image()//
                        .path(path)//
                        .compress(!original);
                break;
            case FILE:
                path = attachmentInfo.getString("path");
                chat = new ChatBuilder.File().path(path);
                break;
        }

        return chat == null ? null : chat.chatType(chatType) //
                .targetId(bean.getId())//
                .targetName(bean.getTitle())//
                .build();
    }

    @Override
    public void preSendMessageInShareMode(List<Integer> msgTypeList,
                                          List<Object> msgContentList,
                                          Map<ChatType, List<SelectBean>> selectMap) {
        // Builds the messages for preview only, with an INVALIDATE chat type and empty target id
        // and name; the real per-target messages are built again in sendMessageInShareMode. Errors
        // and completion are ignored.
        Observable.fromCallable((Callable<Pair<List<ChatBean>, List<SimpleTarget>>>) () -> {
            List<ChatBean> messageList = new ArrayList<>();
            List<ChatBuilder.Chat> chatList = buildMessageChat(msgTypeList, msgContentList);
            for (ChatBuilder.Chat chat : chatList) {
                messageList.add(chat.chatType(ChatType.INVALIDATE)//
                        .targetId("")//
                        .targetName("")//
                        .build());
            }

            List<SimpleTarget> simpleTargetList = buildTargetList(selectMap);

            return new Pair<>(messageList, simpleTargetList);
        }).compose(RxSchedulers.compute2Main())//
                .subscribe((Pair<List<ChatBean>, List<SimpleTarget>> sharePair) -> {
                    handleInView((ITransferView view) -> {
                        if (!sharePair.first.isEmpty()) {
                            // Share mode passes 0 as the dialog id, since nothing is stored in
                            // mTempForwardMap for it.
                            view.showAskDialog(0, sharePair.first,
                                    sharePair.second);
                        } else {
                            ToastUtils.showShort("没有可分享的内容");
                        }
                    });
                }, (Throwable throwable) -> {

                }, ()
                        -> {

                });
    }

    //构建消息体集合
    private List<ChatBuilder.Chat> buildMessageChat(List<Integer> msgTypeList,
                                                    List<Object> msgContentList) {
        List<ChatBuilder.Chat> messageChatList = new ArrayList<>();
        // The two lists are read by the same index and each content is cast to String, so
        // msgContentList must be at least as long as msgTypeList. Unsupported types are dropped;
        // for example types image, text and an unsupported one give two chats. Shared images are
        // never compressed.
        for (int i = 0; i < msgTypeList.size(); i++) {
            int msgTypeCode = msgTypeList.get(i);
            MsgType msgType = MsgType.create(msgTypeCode);

            ChatBuilder.Chat chat = null;
            switch (msgType) {
                case IMG:
                    String path = (String) msgContentList.get(i);
                    chat = new ChatBuilder.Image().path(path).compress(false);
                    break;
                case FILE:
                    path = (String) msgContentList.get(i);
                    chat = new ChatBuilder.File().path(path);
                    break;
                case TXT:
                    String content = (String) msgContentList.get(i);
                    chat = new ChatBuilder.Text().txt(content);
                    break;
            }

            if (chat != null) {
                messageChatList.add(chat);
            }
        }
        return messageChatList;
    }

    @Override
    public void sendMessageInShareMode(List<Integer> msgTypeList,
                                       List<Object> msgContentList,
                                       List<SimpleTarget> userList) {
        // One result is expected per content for each target; for example 3 contents and 2 targets
        // give 6. Both lists must be non-empty, as buffer needs a positive count; if unsupported
        // types make fewer messages, buffer still emits the shorter list when the stream
        // completes.
        int buffer = msgContentList.size() * userList.size();
        Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            //构建消息体，分享的只能是图片、文件及文本消息
            for (SimpleTarget target : userList) {
                // The chats are rebuilt for each target, so every target gets messages from fresh
                // builders instead of sharing built ones.
                List<ChatBuilder.Chat> chatList = buildMessageChat(msgTypeList, msgContentList);
                for (ChatBuilder.Chat chat : chatList) {
                    ChatBean chatBean = chat.chatType(target.getChatType())
                            .targetId(target.getTargetId())
                            .targetName(target.getTargetName())
                            .build();
                    // Each built message goes on to the private sendMessage through flatMap.
                    subscriber.onNext(chatBean);
                }
            }

            subscriber.onCompleted();
        }).flatMap(bean ->
                sendMessage((ChatBean) bean))
                .buffer(buffer)
                .compose(RxSchedulers.compute2Main())//
                .doOnSubscribe(() -> {
                    handleInView((ITransferView view) -> {
                        view.showLoadingDialog("发送中…", true);
                    });
                })
                .subscribe((List<ChatBean> resultList) -> {
                    // A null entry is a failed send; the tally is only logged, and the view is
                    // told the share succeeded whatever the counts.
                    int success = 0, fail = 0;
                    for (ChatBean chatBean : resultList) {
                        if (chatBean == null) {
                            fail++;
                        } else {
                            success++;
                        }
                    }
                    String resultTips = String.format(Locale.getDefault(), "发送完成，成功%d，失败%d"
                            , success, fail);
                    VLogger.e(resultTips);

                    handleInView((ITransferView view) -> {
                        view.showLoadingDialog(null, false);
                        view.shareSuccess();
                    });

                }, (Throwable throwable) -> {
                }, () -> {

                });
    }

    private Observable<ChatBean> sendMessage(ChatBean chatBean) {
        // Never signals an error: a failed send emits null and completes, so callers count
        // failures by null entries instead of losing the rest of the stream.
        return Observable.create((Observable.OnSubscribe<ChatBean>) subscriber -> {
            mChatModel.sendChatMessage(chatBean
                    , new ActionListener<ChatBean>() {
                        @Override
                        public void onResponse(ChatBean chatBean) {
                            //发送完成持久化释放自身
                            forwardReleaseDelegate.onIoSilentlySuccess(chatBean);
                            subscriber.onNext(chatBean);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        }
                    });
        });
    }
}
