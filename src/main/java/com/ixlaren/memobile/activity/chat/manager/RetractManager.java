/*
 * Shows the notice that replaces a retracted chat message in a possibly recycled text view. For a
 * received retract it shows a fixed notice, naming the user in group chats. For your own retract
 * it adds a clickable re-edit label, but only while the five-minute window from the message time
 * is open and text was saved with saveReeditMessage. When the window is open, a delayed runnable
 * on the main handler later switches the view to plain text and drops the saved text. The message
 * id stored as a tag on the view ties each view to one message, and each runnable holds its view
 * weakly so it can be moved to another view.
 */
package com.ixlaren.memobile.activity.chat.manager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.emoji.ExpressionTextView;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 撤回消息显示的管理器
 */

public class RetractManager {

    private static final boolean DEBUG = false;
    private static RetractManager manager;
    /**
     * The main looper runs the expiry runnables on the UI thread, where the views they change
     * live.
     */
    private final Handler handler  = new Handler(Looper.getMainLooper());
    private ReeditCallback mReeditCallback;
    /**
     * Maps a message id to its pending expiry runnable. The runnable removes its own entry when it
     * fires.
     */
    private Map<String, RetractRunnable> mIdRunnableMap;
    /**
     * Maps a message id to the text saved for re-editing. Only ids present here get the re-edit
     * label, and the entry is removed when the window expires.
     */
    private Map<String, String> mIdMessageMap;
    private final String reedit;//重新编辑文本
    private final int reeditColor;//重新编辑文本颜色
    /**
     * 5 * 60 * 1000 = 300000 ms, counted from the message time and not from when the notice is
     * shown.
     */
    private final long effectiveTimeMilli;

    /**
     * 该方法为懒加载方式，若没调用init方法，那么资源没有加载，使用默认的文本和颜色
     */
    public static RetractManager get() {

        // Whichever of get() and init() runs first picks the constructor, so resources are loaded
        // only if init() runs before any get().
        if (manager == null) {

            synchronized (RetractManager.class) {

                if (manager == null) {

                    manager = new RetractManager();
                }
            }
        }

        return manager;
    }

    /**
     * 初始化 获取资源 加载
     */
    public static void init(Context context) {

        // Does nothing if an instance already exists, including one made by get() with the default
        // text and color.
        if (manager == null) {

            synchronized (RetractManager.class) {

                if (manager == null) {

                    manager = new RetractManager(context);
                }
            }
        }
    }

    /**
     * 私有的构造方法，只能通过本类方法{@link #get()}来获得
     */
    private RetractManager() {
        mIdRunnableMap = new HashMap<>();
        mIdMessageMap = new HashMap<>();
        reedit = "重新编辑";
        reeditColor = Color.RED;
        effectiveTimeMilli = 5 * 60 * 1000;
    }

    private RetractManager(Context context) {
        mIdRunnableMap = new HashMap<>();
        mIdMessageMap = new HashMap<>();
        reedit = ResourcesUtil.getResourcesString(context, R.string.reedit_text);
        reeditColor = ResourcesUtil.getResourcesColor(context, R.color.reedit_text_color);
        effectiveTimeMilli = 5 * 60 * 1000;
    }

    public void showReceiverRetract(ExpressionTextView tv, ChatBean message) {

        showRetract(tv, message, true);
    }

    public void showSenderRetract(ExpressionTextView tv, ChatBean message) {

        showRetract(tv, message, false);
    }

    /**
     * 消息撤回显示逻辑
     *
     * @param tv       显示撤回消息的控件
     * @param message  消息
     * @param isReceiver 是否接受者
     */
    private void showRetract(ExpressionTextView tv, ChatBean message, boolean isReceiver) {

        // oldMsgId is the id this view showed last time, or null for a view that was never bound.
        String newMsgId = message.getMessageBody().getString("id");
        String oldMsgId = (String) tv.getTag(R.id.retract_view_tag);

        // Binding the same message to the same view again does nothing, so its text, span and
        // runnable binding stay as they are.
        if (!newMsgId.equals(oldMsgId)) {//id 不同 说明为新的item

            // Unbinds the view from the previous message's pending runnable, so the runnable
            // cannot overwrite the text when the view now shows another message.
            final RetractRunnable runnable = mIdRunnableMap.get(oldMsgId);

            if (runnable != null) {//如果该runnable没被触发，将该view控件移除
                runnable.changeTV(null);
            }

            tv.setTag(R.id.retract_view_tag, newMsgId);

            if (isReceiver) {

                setReceiver(tv, message.getChatType(), message.getUserName());
            } else {

                setSender(tv, newMsgId, message.getMsgTime());
            }
        }
    }

    /**
     * 对方撤回了一条消息
     */
    private void setReceiver(ExpressionTextView tv, ChatType chatType, String userName) {

        StringBuilder builder = new StringBuilder();
        //对方撤回了一条消息
        if (TextUtils.equals(chatType.getCode(), ChatType.GROUP.getCode())) {

            builder.append(String.format(Locale.getDefault(), "\"%s\"撤回了一条消息", userName));
        } else {

            builder.append("对方撤回了一条消息");
        }

        reset(tv);
        tv.setText(builder);
    }

    /**
     * 你撤回了一条消息 重新编辑
     */
    private void setSender(ExpressionTextView tv, String reeditMsgId, long msgTimeMilli) {

        long currentTimeMilli = System.currentTimeMillis();
        // Time left in the window. A message sent 2 minutes ago leaves 300000 - 120000 = 180000
        // ms. One sent 6 minutes ago gives a negative value and falls through to plain text.
        long surplus = effectiveTimeMilli - (currentTimeMilli - msgTimeMilli);

        // 仍在可重新编辑的时间内，且保存了被撤回的消息
        if (surplus > 0 && mIdMessageMap.containsKey(reeditMsgId)) {

            buildReedit(tv, reeditMsgId);

            // A runnable already exists when this message was bound before, for example after the
            // view was recycled and scrolled back. It is moved to the new view so no second one is
            // posted.
            RetractRunnable runnable = mIdRunnableMap.get(reeditMsgId);
            if (runnable != null) {

                runnable.changeTV(tv);
            } else {

                RetractRunnable newRunnable = new RetractRunnable(tv, reeditMsgId);
                mIdRunnableMap.put(reeditMsgId, newRunnable);
                handler.postDelayed(newRunnable, surplus);
            }

            checkIdRunnableMap();
        } else {

            setOriginalRetract(tv);
        }
    }

    /**
     * 恢复原始文本
     */
    private void setOriginalRetract(ExpressionTextView tv) {

        reset(tv);
        tv.setText("你撤回了一条消息");
    }

    /**
     * 重置TextView属性，恢复为原始状态
     */
    private void reset(ExpressionTextView tv) {

        // Clears the span listener and click handling that a recycled view may still carry from a
        // re-edit notice.
        tv.setCustomTextListener(null);
        tv.setMovementMethod(null);
    }

    private void buildReedit(ExpressionTextView tv, String reeditMsgId) {

        final String reeditText = reedit;

        // The notice text and the re-edit label, separated by a space. The label is found again
        // below by its text.
        final StringBuilder resultText = new StringBuilder("你撤回了一条消息").append(" ").append(reeditText);

        tv.setCustomTextListener(builder -> {

            String text = builder.toString();
            // lastIndexOf picks the trailing label, even if the same text also appears earlier in
            // the string.
            int start = text.lastIndexOf(reeditText);
            if (start >= 0) {

                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(reeditColor);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        // The callback is read at click time, so setupReeditCallback and destroy
                        // take effect on links already shown. With no callback the click does
                        // nothing.
                        if (mReeditCallback != null) {
                            mReeditCallback.onReedit(reeditMsgId);
                        }
                    }
                }, start, start + reeditText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        });

        // LinkMovementMethod is what routes touches on the text to the ClickableSpan.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(resultText);
    }

    /**
     * 注册重新编辑的点击回调
     */
    public void setupReeditCallback(ReeditCallback callback) {

        mReeditCallback = callback;
    }

    /**
     * 销毁对象
     */
    public void destroy() {

        // Pending runnables stay posted and still remove their map entries when they fire. Only
        // their views are detached, and saved texts stay in the map.
        mReeditCallback = null;

        Collection<RetractRunnable> values = mIdRunnableMap.values();
        for (RetractRunnable r : values) {

            r.changeTV(null);
        }

        checkIdRunnableMap();
    }

    /**
     * 将重新编辑的消息保存
     */
    public void saveReeditMessage(String msgId, String reeditMessage) {

        // Must run before the sender notice is bound, or no re-edit label appears. Saving the same
        // id again overwrites the text.
        mIdMessageMap.put(msgId, reeditMessage);
    }

    /**
     * 重新编辑消息获取
     */
    @Nullable
    public String obtainReeditMessage(String msgId) {

        // Returns null when nothing was saved for the id or its window has already expired.
        return mIdMessageMap.get(msgId);
    }

    /**
     * 重新编辑回调接口
     */
    public interface ReeditCallback {
        void onReedit(String msgId);
    }

    private void checkIdRunnableMap() {
    }

    /**
     * Expiry task for one message. A weak reference keeps a pending task from holding its view
     * alive.
     */
    private class RetractRunnable implements Runnable {
        private String mMsgId;
        private WeakReference<ExpressionTextView> mTVRef;

        private RetractRunnable(ExpressionTextView tv, String msgId) {
            this.mTVRef = new WeakReference<>(tv);
            this.mMsgId = msgId;
        }

        @Override
        public void run() {
            // The map entries are removed before the view is touched, so later binds of this
            // message show plain text even when no view is left.
            mIdRunnableMap.remove(mMsgId);
            mIdMessageMap.remove(mMsgId);
            checkIdRunnableMap();

            if (mTVRef != null) {

                final ExpressionTextView refTV = mTVRef.get();
                if (refTV != null) {

                    setOriginalRetract(refTV);
                }

                changeTV(null);
            }
        }

        /**
         * 更换TextView
         */
        private void changeTV(@Nullable ExpressionTextView tv) {
            // Drops the old reference first. Passing null leaves the task unbound, so when it
            // fires it only clears the maps.
            if (this.mTVRef != null) {

                this.mTVRef.clear();
                this.mTVRef = null;
            }

            if (tv != null) {

                this.mTVRef = new WeakReference<>(tv);
            }
        }

        @Override
        public String toString() {
            return new StringBuilder("ID:").append(mMsgId).append("<-->控件:")
                    .append(this.mTVRef == null ? null : this.mTVRef.get()).toString();
        }
    }
}
