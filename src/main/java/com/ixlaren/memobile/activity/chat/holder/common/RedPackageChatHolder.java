/*
 * Renders a red packet message with a title from the message body and a localized action line, and
 * opens a dialog with the same title on tap. Sent messages get the check text and received ones
 * the receive text; each listener captures its message directly.
 */
package com.ixlaren.memobile.activity.chat.holder.common;

import android.app.Activity;
import android.content.Context;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.chatitemview.common.RedPackageChatItemView;
import com.ixlaren.memobile.view.redpackagedialogview.RedPackageDialogView;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

public class RedPackageChatHolder extends CommonChatHolder<RedPackageChatItemView> {

    public RedPackageChatHolder(Context context) {
        super(new RedPackageChatItemView(context));
    }

    @Override
    protected void setReceiveMainContent(ChatBean message) {
        // hasReceive is passed false here, so these calls never pick the already-received text.
        mItemView.setData(obtainTitleByMessage(message), obtainDescription(false, false), false);
    }

    @Override
    protected void setSendMainContent(ChatBean message) {
        mItemView.setData(obtainTitleByMessage(message), obtainDescription(true, false), false);
    }

    private String obtainTitleByMessage(ChatBean chatBean){
        SimpleMap messageBody = chatBean.getMessageBody();
        // A missing body yields an empty title.
        return messageBody == null ? "" : messageBody.getString("envelopeContent");
    }

    private String obtainDescription(boolean isSend,boolean hasReceive){
        int resId;
        if (isSend) {
            resId = R.string.check_red_package;
        } else {
            resId = hasReceive ? R.string.red_package_has_received :
                    R.string.receive_red_package;
        }
        return ResourcesUtil.getResourcesString(mItemView.getContext(), resId);
    }

    @Override
    protected void setReceiveListener(ChatBean message) {
        mItemView.getContentView().setOnClickListener(view -> showRedPackageDialog(message));
    }

    @Override
    protected void setSendListener(ChatBean message) {
        mItemView.getContentView().setOnClickListener(view -> showRedPackageDialog(message));
    }

    private void showRedPackageDialog(ChatBean chatBean){
        // The dialog needs an activity, so it is built only inside the view callback.
        handleInView(baseView -> {
            Activity activity = baseView.getActivity();
            RedPackageDialogView dialogView = new RedPackageDialogView(activity);
            dialogView.setTitle(obtainTitleByMessage(chatBean));
            dialogView.showDialog();
        });
    }

}
