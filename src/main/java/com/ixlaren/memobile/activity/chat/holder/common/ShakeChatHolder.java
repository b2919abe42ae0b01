/*
 * Triggers a device shake when a shake message is bound while still unshaken, then records it as
 * done locally and through the presenter so a later bind does not shake again. Burn-after-reading
 * display is turned off for this message type.
 */
package com.ixlaren.memobile.activity.chat.holder.common;

import android.content.Context;

import com.ixlaren.memobile.activity.chat.manager.ShakeManager;
import com.ixlaren.memobile.view.chatitemview.common.ShakeChatItemView;
import com.ixlaren.mmbusinesslogiclayer.message.AttachmentStatus;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.mmbusinesslogiclayer.message.bean.FileBean;

public class ShakeChatHolder extends CommonChatHolder<ShakeChatItemView> {

    public ShakeChatHolder(Context context) {
        super(new ShakeChatItemView(context));
    }

    @Override
    protected void setReceiveMainContent(ChatBean message) {
        setShakeContent(message);
    }

    @Override
    protected void setSendMainContent(ChatBean message) {
        setShakeContent(message);
    }

    @Override
    protected boolean needToShowBurnReading() {
        return false;
    }

    private void setShakeContent(ChatBean message){
        FileBean fileBean = message.getFileBean();
        if (AttachmentStatus.UnShake.equals(fileBean.getFileStatus())){
            handleInView(iChatView -> {
                ShakeManager.getInstant(iChatView.getActivity()).shake();
                // The status flips locally right after shaking, so a rebind before the presenter
                // update already sees ShakeYet.
                fileBean.setFileStatus(AttachmentStatus.ShakeYet);
                handleInPresenter(iChatPresenter -> {
                    iChatPresenter.updateMsgAttachmentStatus(message.getMsgSvrId(),
                            AttachmentStatus.ShakeYet.code(),null);
                });
            });
        }
    }

}
