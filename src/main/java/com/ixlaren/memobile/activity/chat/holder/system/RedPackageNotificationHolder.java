/*
 * Shows a notice that a red package was received. The text is built from a string resource with an
 * emoji icon key, two party labels and the red package word, and the last occurrence of that word
 * becomes a coloured clickable span. initData loads the word and its colours once into static
 * fields on the main thread. initViews and initListener then use them, because SystemChatHolder's
 * constructor calls the hooks in that order. The touch listener forwards events to
 * LinkMovementMethod so the span reacts, and clears the selection when the touch ends.
 */
package com.ixlaren.memobile.activity.chat.holder.system;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.StringUIUtil;
import com.ixlaren.memobile.utils.UIThreadUtil;
import com.ixlaren.memobile.view.chatitemview.system.RedPackageNotificationChatItemView;
import com.ixlaren.memobile.view.emoji.Express;
import com.ixlaren.memobile.view.emoji.ExpressionTextView;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

public class RedPackageNotificationHolder extends SystemChatHolder<RedPackageNotificationChatItemView> {

    /**
     * Static cache shared by every instance; a null red_package means the resources have not been
     * loaded yet.
     */
    private static String red_package;
    private static int red_package_text_color;
    private static int red_package_high_light_color;

    public RedPackageNotificationHolder(Context context) {
        super(new RedPackageNotificationChatItemView(context));
    }

    @Override
    protected void initData() {
        // Keeps the one-time load of the static fields on the main thread; any other thread gets a
        // RuntimeException.
        if (!UIThreadUtil.isInUIThread()) {
            throw new RuntimeException("不在主线程中");
        }
        if (null == red_package) {
            Context context = getContext();
            red_package = ResourcesUtil.getResourcesString(context, R.string.red_package);
            red_package_text_color = ResourcesUtil.getResourcesColor(context, R.color.orange);
            red_package_high_light_color = ResourcesUtil.getResourcesColor(context, R.color.red_package_notification_high_light_color);
        }
    }

    @Override
    protected void initViews() {
        ExpressionTextView textView = mItemView.getTV();

        // Uses the highlight colour loaded in initData, which has already run at this point.
        textView.setHighlightColor(red_package_high_light_color);
        textView.setCamouflageFocus(true);
        textView.setTextIsSelectable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initListener() {
        ExpressionTextView textView = mItemView.getTV();

        // Each touch is fed to the movement method, which lets the ClickableSpan receive clicks.
        // Returning true consumes every touch, so the view's default handling doesn't run. On UP
        // or CANCEL the selection is removed so the touched span doesn't stay highlighted.
        textView.setOnTouchListener((v, event) -> {
            Spannable spannable = null;
            CharSequence text = textView.getText();
            if (text instanceof Spannable) {
                spannable = ((Spannable) text);
                MovementMethod method = textView.getMovementMethod();
                if (null != method) {
                    method.onTouchEvent(textView, spannable, event);
                }
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (spannable != null) Selection.removeSelection(spannable);
                    break;
            }
            return true;
        });
        // Runs when the text is built: the span covers the last occurrence of the word. Example: a
        // two-character word found at index 10 spans 10 to 12. An empty word adds no span.
        textView.setCustomTextListener(builder -> {
            if (!TextUtils.isEmpty(red_package)) {
                int start = builder.toString().lastIndexOf(red_package);
                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Paints the word in the colour loaded from R.color.orange and turns off
                        // the default link underline.
                        ds.setColor(red_package_text_color);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        Log.e("test", "click");
                    }
                };
                builder.setSpan(span, start, start + red_package.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        });
    }

    /**
     * Sent and received rows swap the two party labels passed to the format; the chat itself is
     * not read.
     */
    @Override
    protected void setSenderContent(ChatBean chat) {
        buildNotification("Tamsin", "你");
    }

    @Override
    protected void setReceiverContent(ChatBean chat) {
        buildNotification("你", "Tamsin");
    }

    /**
     * Fills the format resource with the icon key of the red package drawable, the two labels and
     * the word, in that order; the custom text listener set in initListener then adds the span.
     */
    private void buildNotification(String who, String who2) {
        String iconKey = Express.getIconKeyByResourceId(R.drawable.icon_red_package);
        String notification = StringUIUtil.getString(mItemView, R.string.icon_who_had_received_who_red_package, iconKey, who, who2, red_package);
        mItemView.getTV().setText(notification);
    }
}
