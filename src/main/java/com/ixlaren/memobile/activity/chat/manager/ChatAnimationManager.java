package com.ixlaren.memobile.activity.chat.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 聊天界面的动画：右上角"N条新消息"提示的滑入、自动隐藏。每个聊天Activity一个实例，
 * 随Activity的create/destroy创建和释放。
 */
public class ChatAnimationManager {

    /**
     * 提示显示多久后自动隐藏
     */
    private static final long AUTO_HIDE_DELAY = 10 * 1000;

    private static final long DURATION = 300;

    private static final Map<Activity, ChatAnimationManager> MANAGERS = new WeakHashMap<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private View mUnreadCountView;

    private final Runnable mHideRunnable = this::hideChatUnreadCount;

    private ChatAnimationManager() {
    }

    public static void create(Activity activity) {
        synchronized (MANAGERS) {
            if (!MANAGERS.containsKey(activity)) {
                MANAGERS.put(activity, new ChatAnimationManager());
            }
        }
    }

    public static void destroy(Activity activity) {
        ChatAnimationManager manager;
        synchronized (MANAGERS) {
            manager = MANAGERS.remove(activity);
        }
        if (manager != null) {
            manager.release();
        }
    }

    /**
     * 未create过的Activity得到一个新的实例(不被缓存)
     */
    public static ChatAnimationManager get(Activity activity) {
        synchronized (MANAGERS) {
            ChatAnimationManager manager = MANAGERS.get(activity);
            return manager != null ? manager : new ChatAnimationManager();
        }
    }

    /**
     * 从右侧滑入并显示提示，动画结束时通知listener，之后一段时间自动隐藏
     */
    public void showChatUnreadCount(View view, Animation.AnimationListener listener) {
        mUnreadCountView = view;
        mHandler.removeCallbacks(mHideRunnable);
        view.setVisibility(View.VISIBLE);
        TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(DURATION);
        in.setAnimationListener(listener);
        view.startAnimation(in);
        mHandler.postDelayed(mHideRunnable, AUTO_HIDE_DELAY);
    }

    /**
     * 提示仍在显示时，重新开始自动隐藏的计时
     */
    public void resetChatUnreadCountHide() {
        mHandler.removeCallbacks(mHideRunnable);
        if (mUnreadCountView != null && mUnreadCountView.getVisibility() == View.VISIBLE) {
            mHandler.postDelayed(mHideRunnable, AUTO_HIDE_DELAY);
        }
    }

    /**
     * 立即隐藏，不做动画
     */
    public void hideChatUnreadCountNow() {
        mHandler.removeCallbacks(mHideRunnable);
        if (mUnreadCountView != null) {
            mUnreadCountView.clearAnimation();
            mUnreadCountView.setVisibility(View.GONE);
        }
    }

    /**
     * 向右滑出后隐藏
     */
    private void hideChatUnreadCount() {
        final View view = mUnreadCountView;
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        out.setDuration(DURATION);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(out);
    }

    private void release() {
        mHandler.removeCallbacksAndMessages(null);
        if (mUnreadCountView != null) {
            mUnreadCountView.clearAnimation();
            mUnreadCountView = null;
        }
    }
}
