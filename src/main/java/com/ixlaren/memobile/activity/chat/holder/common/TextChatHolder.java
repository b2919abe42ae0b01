/*
 * Binds a text chat message to a TextChatItemView and routes every touch on its content through a
 * GestureDetector. setReceiveListener and setSendListener store the message and forward content
 * touches to the detector. The detector exists only from attach until detach or recycle, because
 * onViewAttachToWindow builds it and both later hooks clear it. A single tap is held back for the
 * double-tap timeout and dropped if a double tap follows, which opens the full-text screen
 * instead. Links and phone numbers that TextHandler finds in the content go to the action object,
 * which opens a web view or a menu of phone actions.
 */
package com.ixlaren.memobile.activity.chat.holder.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatContract;
import com.ixlaren.memobile.activity.chat.bean.PhoneClickMenu;
import com.ixlaren.memobile.activity.textshow.TextShowActivity;
import com.ixlaren.memobile.activity.webview.WebViewJSActivity;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.view.chatitemview.common.TextChatItemView;
import com.ixlaren.memobile.view.emoji.TextHandler;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * 文本消息的ViewHolder
 */

public class TextChatHolder extends CommonChatHolder<TextChatItemView> {

    /**
     * Message stored by setTextListener; a double tap passes it to TextShowActivity, and recycle
     * clears it.
     */
    private ChatBean mMessage;
    private GestureDetector mDetector;  //用于检测是否有长按、点击等手势事件
    private CustomDialog mPhoneClickDialog;  // 电话点击的弹窗
    /**
     * Delayed single-tap delivery; it is non-null only while a post is waiting, so
     * removeContentClickPending can cancel it.
     */
    private Runnable mPendingContentClick;

    public TextChatHolder(Context context) {
        super(new TextChatItemView(context));

    }

    /**
     * Callbacks for links and phone numbers found in the content; each does something only when
     * handleInView supplies a view.
     */
    private TextHandler.ContentOnClickAction action = new TextHandler.ContentOnClickAction() {
        @Override
        public void onURLClick(final String url) {
            handleInView(iBaseView -> {
                Activity activity = iBaseView.getActivity();
                Intent intent = new Intent(activity, WebViewJSActivity.class);
                intent.putExtra("web_load_url", url);
                intent.putExtra("web_topbar_visible", true);
                intent.putExtra("open_ intrusive", true);
                activity.startActivity(intent);
            });

        }

        @Override
        public void onPhoneClick(final String phone) {
            handleInView(iBaseView -> {
                // Only one phone dialog at a time: a phone tap while it is showing does nothing.
                if (mPhoneClickDialog != null && mPhoneClickDialog.isShowing()) {
                    return;
                }
                final Context context = iBaseView.getActivity();
                // The menu lists every PhoneClickMenu constant in declaration order, because an
                // EnumSet iterates in that order.
                EnumSet<PhoneClickMenu> phoneClickMenus = EnumSet.allOf(PhoneClickMenu.class);
                ArrayList<PhoneClickMenu> menuList = new ArrayList<>();
                menuList.addAll(phoneClickMenus);
                ArrayAdapter<PhoneClickMenu> adapter = new ArrayAdapter<>(context, R.layout.item_lv_customdialog, menuList);
                mPhoneClickDialog = new CustomDialog(context, true, true, false, null, false, null, false, null);
                ListView lv = new ListView(context);
                lv.setAdapter(adapter);
                lv.setOnItemClickListener((parent, view, position, id) -> {
                    // The chosen entry runs its own action with the tapped number, then the dialog
                    // closes.
                    PhoneClickMenu item = (PhoneClickMenu) parent.getAdapter().getItem(position);
                    item.doAction(context, phone);
                    mPhoneClickDialog.dismiss();
                });
                mPhoneClickDialog.setBodyView(lv);
                Dialog phoneClickDialog = mPhoneClickDialog.getDialog();
                // Cancel and dismiss both drop the reference, so the next phone tap builds a fresh
                // dialog and the isShowing check never sees a closed one.
                phoneClickDialog.setOnCancelListener(dialog -> mPhoneClickDialog = null);
                phoneClickDialog.setOnDismissListener(dialog -> mPhoneClickDialog = null);
                mPhoneClickDialog.show();
            });

        }
    };

    /**
     * 初始化手势检测器
     */
    private void initGestureDetector() {
        // The detector is tied to the activity from handleInView; if no view is supplied,
        // mDetector stays null and content touches are swallowed without effect.
        handleInView(iBaseView -> mDetector = new GestureDetector(iBaseView.getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {  // 双击事件
                // Cancels the tap queued by the first half of the double tap, so only the
                // full-text screen opens.
                removeContentClickPending();
                handleInView(iBaseView1 ->{
                    Activity activity = iBaseView1.getActivity();
                    TextShowActivity.start(activity, mMessage);
                });
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press vibrates and asks the presenter for the long-click menu at this
                // holder's current adapter position.
                handleInPresenter(iChatPresenter -> {
                    mItemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS); // 震动提醒
                    iChatPresenter.requestLongClickMenu(TextChatHolder.this, getAdapterPosition());
                });
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {  // 单击事件
                removeContentClickPending();
                // The framework recycles the event after dispatch, so a copy is kept for the
                // delayed run and recycled once delivered.
                final MotionEvent event = MotionEvent.obtain(e);
                mPendingContentClick = () -> {
                    mItemView.touchContentEvent(event);
                    mPendingContentClick = null;
                    event.recycle();
                };
                // Example: with a 300 ms double-tap timeout, the tap reaches the content 300 ms
                // later unless a second tap comes first and onDoubleTap cancels it.
                mItemView.postDelayed(mPendingContentClick, ViewConfiguration.getDoubleTapTimeout());
                return super.onSingleTapUp(e);
            }

        }));
    }

    private void removeContentClickPending() {
        if (mPendingContentClick != null) {
            mItemView.removeCallbacks(mPendingContentClick);
            mPendingContentClick = null;
        }
    }

    @Override
    protected void setReceiveMainContent(ChatBean message) {
        showTxt(message);
    }

    @Override
    protected void setSendMainContent(ChatBean message) {
        showTxt(message);
    }

    /**
     * Shows the body's "txt" entry; if the body or that entry is null, a fixed failure notice is
     * shown instead.
     */
    private void showTxt(ChatBean message) {
        SimpleMap messageContentMap = message.getMessageBody();
        if (messageContentMap != null) {
            String content = messageContentMap.getString("txt");
            if (content != null) {
                mItemView.setMessage(content);
                return;
            }
        }
        mItemView.setMessage("获取文本内容失败！");
    }


    @Override
    protected void setReceiveListener(ChatBean message) {
        setTextListener(message);
    }

    @Override
    protected void setSendListener(ChatBean message) {
        setTextListener(message);
    }

    private void setTextListener(ChatBean message) {
        mMessage = message;
        // Returning true claims the whole touch sequence, so the later events of a gesture keep
        // reaching the detector.
        mItemView.setOnContentTouchListener((v, event) -> {
            if (mDetector != null) {
                mDetector.onTouchEvent(event);
            }
            return true;
        });
        mItemView.setContentClickAction(action);
    }

    @Override
    public void onViewAttachToWindow(ChatContract.IChatView iChatView) {
        super.onViewAttachToWindow(iChatView);
        // Rebuilt on every attach because detach and recycle set it to null.
        initGestureDetector();
    }

    @Override
    public void onViewDetachFromWindow(ChatContract.IChatView iChatView) {
        super.onViewDetachFromWindow(iChatView);
        mDetector = null;
    }

    @Override
    public void onViewRecycled(ChatContract.IChatView iChatView) {
        super.onViewRecycled(iChatView);
        mItemView.recycle();
        mMessage = null;
        mDetector = null;
    }
}
