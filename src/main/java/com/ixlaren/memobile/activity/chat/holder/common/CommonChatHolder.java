/*
 * Binds the shared parts of a sent or received chat message: avatar, sender name, time, selection,
 * send state, file state and burn-after-reading mode. The message body and its own listeners are
 * left to subclasses through the set*MainContent and set*Listener hooks. setContent stores the
 * message ids, status and burn-reading flag first, because the later binding steps and the attach,
 * detach and recycle callbacks all read them. A burn-reading message that was sent successfully
 * gets a countdown from BurnReadingManager. The countdown is attached on bind and on attach, and
 * detached when the view leaves the window.
 */
package com.ixlaren.memobile.activity.chat.holder.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.burnreading.BurnReadingActivity;
import com.ixlaren.memobile.activity.chat.ChatContract;
import com.ixlaren.memobile.activity.chat.holder.BaseChatHolder;
import com.ixlaren.memobile.activity.chat.manager.BurnReadingManager;
import com.ixlaren.memobile.activity.personinformation.PersonInformationActivity;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.view.chatitemview.common.CommonChatItemView;
import com.ixlaren.memobile.view.chatitemview.listener.OnFailClickListener;
import com.ixlaren.message.model.MsgCallback;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.AttachmentStatus;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.message.MsgSourceType;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.TransportStatus;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

/**
 * 作用：针对显示内容的基本抽象
 */

public abstract class CommonChatHolder<T extends CommonChatItemView> extends BaseChatHolder {

    private CommonChatItemView mParentView;

    protected T mItemView;

    private TransportStatus mMsgStatus;

    private String mCurrentChatId;

    private String mCurrentMsgSvrId;

    /**
     * True only for a SELF_DESTRUCT message while needToShowBurnReading allows it.
     */
    private boolean mBurnReadingMessage;

    /**
     * True for the SEND direction; together with mBurnReadingMessage it decides whether a
     * countdown runs.
     */
    private boolean mSendMessage;

    CommonChatHolder(T parent) {
        super(parent);
        mParentView = (CommonChatItemView) getItemView();
        mItemView = (T) getItemView();
    }

    @Override
    public final void setContent(ChatBean bean) {
        mCurrentMsgSvrId = bean.getMsgSvrId();
        mCurrentChatId = bean.getChatId();
        mMsgStatus = bean.getMsgStatus();

        MsgCallback msgCallback = bean.getMsgCallback();
        mBurnReadingMessage = needToShowBurnReading() && msgCallback != null && msgCallback == MsgCallback.SELF_DESTRUCT;

        setBaseContent(bean); //设置基础的 Content
        setBaseListener(bean); //设置基础的 Listener
        setMessageState(); //设置消息发送状态
        setFileState(bean); //设置文件显示的状态

        // This runs last because it reads mBurnReadingMessage and mSendMessage, which
        // setBaseContent has just set.
        startCountdownIfNeed(); //尝试启动倒计时
    }

    /**
     * A subclass returns false to show a self-destruct message like any other message.
     */
    protected boolean needToShowBurnReading() {
        return true;
    }

    protected boolean clipOutline() {
        return false;
    }

    private void setBaseContent(ChatBean bean) {
        MsgSourceType msgType = bean.getMsgDirection();

        switch (msgType) {
            case RECEIVE:
                mParentView.setMessageAction(CommonChatItemView.MessageAction.RECEIVE, mBurnReadingMessage, clipOutline());
                // A received burn-reading message gets no body and no body listener, so its
                // content stays hidden until the burn-reading area is tapped. A sent burn-reading
                // message still shows its body.
                if (!mBurnReadingMessage) {
                    //自定义行为
                    setReceiveMainContent(bean);
                    setReceiveListener(bean);
                }
                mSendMessage = false;
                break;
            case SEND:
                mParentView.setMessageAction(CommonChatItemView.MessageAction.SEND, mBurnReadingMessage, clipOutline());
                //自定义行为
                setSendMainContent(bean);
                setSendListener(bean);
                mSendMessage = true;
                break;
        }

        mParentView.setTargetName(bean.getUserName());

        // Sender names appear only in group chats.
        if (ChatType.GROUP.equals(bean.getChatType())) {
            mParentView.setTargetNameVisible(View.VISIBLE);
        } else {
            mParentView.setTargetNameVisible(View.GONE);
        }

        //加载头像
        ImageManager.get().loadHeadImg(mParentView.getTargetImageView(), bean.getUserId(), bean.getUserName(), ChatType.USER.getCode());

        //time
        SimpleMap extras = bean.getExtras();
        mParentView.setTime(bean.getMsgTimeStr(), bean.isShowTimeTag());

        //selected
        mParentView.showSelect(extras.getBoolean("isSelected"));

        //burnRead
        mParentView.setBurnReadingContent(R.drawable.item_burnrading_receiver, R.string.click_to_see);
        // Every bind resets the burn-reading area and sets the countdown to 0, so a reused view
        // shows no leftover countdown until a running countdown updates it.
        mParentView.setCountdown(0);
    }

    protected abstract void setReceiveMainContent(ChatBean bean);

    protected void setReceiveListener(ChatBean bean) {}

    protected abstract void setSendMainContent(ChatBean bean);

    protected void setSendListener(ChatBean bean) {}

    private void setBaseListener(ChatBean bean) {
        //发送失败时提示重发
        mParentView.setOnFailClickListener(new OnFailClickListener() {

            // Kept in the listener so that the cancel button's lambda can close the dialog it
            // belongs to. It is assigned before show, so it is set by the time a button is
            // pressed.
            private CustomDialog customDialog;

            @Override
            public void onFail() {
                handleInView(baseView -> {
                    customDialog = new CustomDialog(baseView.getActivity(),
                            true, true, true, "是否重发该消息？", true,
                            (v -> handleInPresenter((iPresenter) -> iPresenter.resendMessage(bean))), true,
                            (v -> {
                                if (null != customDialog) {
                                    customDialog.cancel();
                                }
                            }));
                    customDialog.show();
                });
            }
        });

        //头像
        mParentView.getTargetImageView().setOnClickListener((v) -> handleInView(baseView -> {
            Activity context = baseView.getActivity();
            Intent intent = new Intent(context, PersonInformationActivity.class);
            intent.putExtra("userId", bean.getUserId());
            context.startActivity(intent);
        }));
        mParentView.getTargetImageView().setOnLongClickListener((v) -> {
            //只有群组会话，且为接收消息时，长按头像，输入框中插入"@xxx "
            boolean eventConsumed = false;
            // Only a received message in a group chat consumes the long press and inserts @name.
            // In every other case false is returned and the press is left to other handlers.
            if(ChatType.GROUP.equals(bean.getChatType()) && MsgSourceType.RECEIVE.equals(bean.getMsgDirection())) {
                eventConsumed = true;
                handleInPresenter(iPresenter -> {
                    iPresenter.insertAtUserToSendText(bean.getUserName(), true);
                });
            }
            return eventConsumed;
        });

        //burnRead
        mParentView.setOnBurnReadingContentClickListener((v) -> {
            // The steps run in this order: report the message as viewed with an INVALIDATE
            // callback, open the reading page with request code 1010, then delete the local copy.
            handleInPresenter(iPresenter -> {
                //消息被查看
                iPresenter.sendChatMessage(MsgType.SELF_DESTRUCT, bean.getMsgSvrId(),
                        MsgCallback.INVALIDATE, false, false);

                //打开新阅读页面
                iPresenter.publicHandleInView(iBaseView -> BurnReadingActivity.startActivityForResult(
                        (BaseActivity) iBaseView.getActivity(), bean, 1010));

                //删除本地消息，在打开新页面后
                iPresenter.deleteLocalMessage(bean.getChatId(), bean.getMsgSvrId());
            });
        });

        View contentView = mParentView.getContentView();
        // Some item views have no content view; they get no long-press menu.
        if (null != contentView) {
            contentView.setOnLongClickListener((v) -> {
                handleInPresenter(iPresenter -> iPresenter.requestLongClickMenu(CommonChatHolder.this, getAdapterPosition()));
                return true;
            });
        }
    }

    private void setMessageState() {
        // Statuses other than these three leave the loading and fail indicators as they were.
        // Subclasses still receive every status through onMessageStateChange.
        switch (mMsgStatus) {
            case SENDING:
                mParentView.setLoading(true);
                break;
            case FAILURE:
                mParentView.setFail(true);
                break;
            case SUCCESS:
                mParentView.setFail(false);
                break;
        }

        onMessageStateChange(mMsgStatus);
    }

    protected void onMessageStateChange(TransportStatus msgStatus) {}

    private void setFileState(ChatBean bean) {
        SimpleMap map = bean.getExtras();

        String status = map.getString("fileStatus");
        int progress = map.getInt("progress");

        AttachmentStatus fileStatus = bean.getFileBean().getFileStatus();
        // A missing fileStatus in extras falls back to the file bean. An uploading file with no
        // status in extras is shown as Uploading, with progress forced to 0.
        if(null == status && AttachmentStatus.Uploading.equals(fileStatus)) {
            status = AttachmentStatus.Uploading.code();
            progress = 0;
        }

        handleFileState(status, progress);
    }

    protected void handleFileState(String status, int progress) {}

    private void startCountdownIfNeed() {
        switch (mMsgStatus) {
            case SUCCESS:
                // Only a successfully sent burn-reading message counts down. The listener rounds
                // l/1000 to the nearest whole number, so 2500 gives 3 and 2499 gives 2.
                if (mBurnReadingMessage && mSendMessage) {
                    BurnReadingManager.getManager().attachCountdown(mCurrentMsgSvrId, mCurrentChatId,
                            (l) -> {
                                mItemView.setCountdown((int)((float)l / 1000 + 0.5));
                            });
                }
                break;
        }
    }

    @Override
    public void onViewAttachToWindow(ChatContract.IChatView iChatView) {
        super.onViewAttachToWindow(iChatView);
        // The presenter is fetched first, then the countdown is reattached for the message that is
        // still bound.
        startCountdownIfNeed();
    }

    @Override
    public void onViewDetachFromWindow(ChatContract.IChatView iChatView) {
        super.onViewDetachFromWindow(iChatView);
        // Uses the ids stored at bind time, so the countdown for this message stops updating this
        // view.
        BurnReadingManager.getManager().detachCountdown(mCurrentMsgSvrId, mCurrentChatId);
    }

    @Override
    public void onViewRecycled(ChatContract.IChatView iChatView) {
        super.onViewRecycled(iChatView);

        // Clears the bound message so no later countdown or detach refers to it, then hides the
        // fail and loading indicators before the next bind.
        mMsgStatus = null;
        mCurrentChatId = null;
        mCurrentMsgSvrId = null;
        mSendMessage = false;
        mBurnReadingMessage = false;

        mParentView.setFail(false);
        mParentView.setLoading(false);
    }
}
